/*
 * Serves a fixed set of fragments, given by the caller, to a ViewPager through
 * FragmentPagerAdapter. Each position indexes straight into the vararg array, so the page count is
 * the number of fragments passed.
 */
package com.brademex.floatingyoutube.screen.home.tabs

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.brademex.floatingyoutube.base.BaseFragment

class HomePagerAdapter(fragmentManager: FragmentManager, vararg fragment: BaseFragment<*, *>)
    : FragmentPagerAdapter(fragmentManager) {

    private var fragments = fragment

    private val tabTitles = arrayListOf("Home", "Playlist", "User")

    override fun getItem(position: Int): Fragment? = fragments[position]

    override fun getCount(): Int = fragments.size

}
