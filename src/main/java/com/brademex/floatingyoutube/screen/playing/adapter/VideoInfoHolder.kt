package com.brademex.floatingyoutube.screen.playing.adapter

import android.view.View
import android.view.ViewGroup

import c.a.a.a_2

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.widgets.VideoInfoDetailView

class VideoInfoHolder(view: View) : a_2(view) {

    companion object VideoInfoHolderFactory {
        /**
         * The listener is set once when the view is created, not on each bind.
         */
        fun create(parent: ViewGroup, onClickListener: View.OnClickListener): VideoInfoHolder {
            val infoView = VideoInfoDetailView(parent.context)
            infoView.setOnClick(onClickListener)
            return VideoInfoHolder(infoView)
        }
    }

    override fun b(item: Any) {
        super.b(item)

        // Items must be AppVideo; anything else throws ClassCastException.
        val video = item as AppVideo

        (a as VideoInfoDetailView).setVideo(video)
    }

}
