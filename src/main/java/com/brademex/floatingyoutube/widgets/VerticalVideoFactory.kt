package com.brademex.floatingyoutube.widgets

import android.view.ViewGroup
import c.a.a.a
import c.a.a.i
import com.brademex.floatingyoutube.screen.playlist.VideoViewHolder

object VerticalVideoFactory : i {
    /**
     * viewType is ignored, so every item gets a VideoViewHolder.
     */
    override fun a(group: ViewGroup, viewType: Int): a<*> {
        return createVerticalHolder(group, viewType)
    }

    private fun createVerticalHolder(group: ViewGroup, viewType: Int): VideoViewHolder =
            VideoViewHolder.FACTORY.create(group)
}
