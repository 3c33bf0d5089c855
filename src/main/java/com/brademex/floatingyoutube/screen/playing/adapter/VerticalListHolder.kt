/*
 * Wraps a VerticalListVideoView as a list row: create wires the VerticalVideoClickListener into
 * the view once, and bind passes each row's list of AppVideo to that view.
 */
package com.brademex.floatingyoutube.screen.playing.adapter

import android.view.View
import android.view.ViewGroup

import lib.adapter.only.BaseViewHolder

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.widgets.VerticalListVideoView

class VerticalListHolder(view: View) : BaseViewHolder(view) {

    companion object VerticalListHolderFactory {
        fun create(parent: ViewGroup, onClickVerticalList: VerticalVideoClickListener): VerticalListHolder {
            val vertical = VerticalListVideoView(parent.context)
            vertical.setOnClickVideo(onClickVerticalList)
            return VerticalListHolder(vertical)
        }
    }

    interface VerticalVideoClickListener {
        fun onVideoClick(view: View, video: AppVideo)
        fun onVideoSelected(video: AppVideo)
    }

    override fun bind(item: Any) {
        super.bind(item)

        // At runtime this cast only checks that item is a List; the element type is erased, so it
        // is not verified here.
        val videos = item as List<AppVideo>

        (itemView as VerticalListVideoView).setItems(videos)
    }
}
