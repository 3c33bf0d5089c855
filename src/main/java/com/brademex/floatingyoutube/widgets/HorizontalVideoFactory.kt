package com.brademex.floatingyoutube.widgets

import android.view.ViewGroup
import c.a.a.a
import c.a.a.i
import com.brademex.floatingyoutube.screen.playlist.HorizontalVideoViewHolder

object HorizontalVideoFactory : i {
    /**
     * viewType is ignored, so every item gets a HorizontalVideoViewHolder.
     */
    override fun a(group: ViewGroup, viewType: Int): a<*> {
        return createHolder(group, viewType)
    }

    private fun createHolder(group: ViewGroup, viewType: Int): HorizontalVideoViewHolder =
            HorizontalVideoViewHolder.FACTORY.create(group)
}
