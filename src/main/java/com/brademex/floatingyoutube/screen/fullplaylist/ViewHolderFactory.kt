package com.brademex.floatingyoutube.screen.fullplaylist

import android.view.ViewGroup
import c.a.a.i
import com.brademex.floatingyoutube.screen.playlist.FlexibleVideoViewHolder

internal object ViewHolderFactory : i {
    /**
     * Every view type gets the same FlexibleVideoViewHolder. parent!! throws on null.
     */
    override fun a(parent: ViewGroup?, viewType: Int): c.a.a.a? {
        return createViewHolder(parent!!, viewType)
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): FlexibleVideoViewHolder {
        return FlexibleVideoViewHolder.FACTORY.create(parent)
    }

}
