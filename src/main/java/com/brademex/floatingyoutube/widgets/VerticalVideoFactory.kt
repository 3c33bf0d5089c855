/*
 * Builds the view holders for VerticalListVideoView's adapter. Every view type gets a
 * VideoViewHolder from VideoViewHolder.FACTORY, so viewType is ignored.
 */
package com.brademex.floatingyoutube.widgets

import android.view.ViewGroup
import lib.adapter.only.BaseViewHolder
import lib.adapter.only.ViewHolderFactory
import com.brademex.floatingyoutube.screen.playlist.VideoViewHolder

object VerticalVideoFactory : ViewHolderFactory {
    override fun create(group: ViewGroup, viewType: Int): BaseViewHolder {
        return createVerticalHolder(group, viewType)
    }

    private fun createVerticalHolder(group: ViewGroup, viewType: Int): VideoViewHolder =
            VideoViewHolder.FACTORY.create(group)
}
