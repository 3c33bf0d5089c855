/*
 * Wraps a VideoInfoView as a list row: the click listener is set once when create builds the view,
 * and bind hands each AppVideo item to it.
 */
package com.brademex.floatingyoutube.screen.playing.adapter

import android.view.View
import android.view.ViewGroup

import lib.adapter.only.BaseViewHolder

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.widgets.VideoInfoView

class VideoInfoHolder(view: View) : BaseViewHolder(view) {

    companion object VideoInfoHolderFactory {
        fun create(parent: ViewGroup, onClickListener: View.OnClickListener): VideoInfoHolder {
            val infoView = VideoInfoView(parent.context)
            infoView.setOnClick(onClickListener)
            return VideoInfoHolder(infoView)
        }
    }

    override fun bind(item: Any) {
        super.bind(item)

        // Any item that is not an AppVideo throws ClassCastException here, before the view is
        // updated.
        val video = item as AppVideo

        (itemView as VideoInfoView).setVideo(video)
    }

}
