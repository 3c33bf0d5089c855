/*
 * Builds the view holders for HorizontalListVideoView's adapter. Every view type gets a
 * HorizontalVideoViewHolder from its create method, so viewType is ignored.
 */
package com.brademex.floatingyoutube.widgets

import android.view.ViewGroup
import lib.adapter.only.BaseViewHolder
import lib.adapter.only.ViewHolderFactory
import com.brademex.floatingyoutube.screen.playlist.HorizontalVideoViewHolder

object HorizontalVideoFactory : ViewHolderFactory {
    override fun create(group: ViewGroup, viewType: Int): BaseViewHolder {
        return createHolder(group, viewType)
    }

    private fun createHolder(group: ViewGroup, viewType: Int): HorizontalVideoViewHolder =
            HorizontalVideoViewHolder.create(group)
}
