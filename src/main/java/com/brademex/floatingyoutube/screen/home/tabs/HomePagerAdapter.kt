package com.brademex.floatingyoutube.screen.home.tabs

import android.support.v4.app.Fragment
import android.support.v4.app.o
import android.support.v4.app.s

import com.brademex.floatingyoutube.base.BaseFragment

class HomePagerAdapter(fragmentManager: o, vararg fragment: BaseFragment<*, *>)
    : s(fragmentManager) {

    private var fragments = fragment

    private val tabTitles = arrayListOf("Home", "Playlist", "User")

    /**
     * Fragments come back in the order they were passed; a position outside that range throws.
     */
    override fun a(position: Int): Fragment? = fragments[position]

    override fun b(): Int = fragments.size

}
