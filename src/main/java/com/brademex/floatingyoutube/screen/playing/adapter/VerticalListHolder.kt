package com.brademex.floatingyoutube.screen.playing.adapter

import android.view.View
import android.view.ViewGroup

import c.a.a.a_2

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.widgets.VerticalListVideoView

class VerticalListHolder(view: View) : a_2(view) {

    companion object VerticalListHolderFactory {
        fun create(parent: ViewGroup, onClickVerticalList: VerticalVideoClickListener): VerticalListHolder {
            val vertical = VerticalListVideoView(parent.context)
            vertical.setOnClickVideo(onClickVerticalList)
            return VerticalListHolder(vertical)
        }
    }

    /**
     * Both callbacks get the AppVideo; only onVideoClick also gets the view.
     */
    interface VerticalVideoClickListener {
        fun onVideoClick(view: View, video: AppVideo)
        fun onVideoSelected(video: AppVideo)
    }

    override fun b(item: Any) {
        super.b(item)

        // Unchecked cast: only a non-List fails here; elements of another type fail later, where
        // one is used as an AppVideo.
        val videos = item as List<AppVideo>

        (a as VerticalListVideoView).setItems(videos)
    }
}
