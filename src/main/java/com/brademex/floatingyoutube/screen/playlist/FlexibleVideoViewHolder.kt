/*
 * Binds one saved video into a row of list_item_video_flexible: the factory inflates the layout,
 * the constructor looks up the four views once, and bind fills them from an AppVideo each time the
 * list reuses the holder.
 */
package com.brademex.floatingyoutube.screen.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import lib.adapter.only.BaseViewHolder
import com.bumptech.glide.Glide
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AppUtils

class FlexibleVideoViewHolder(view: View) : BaseViewHolder(view) {

    private val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
    private val durationView = itemView.findViewById<TextView>(R.id.tvDuration)
    private val channelNameView = itemView.findViewById<TextView>(R.id.tvChannelName)
    private val thumbView = itemView.findViewById<ImageView>(R.id.ivThumb)

    override fun bind(item: Any) {
        super.bind(item)
        // The cast throws ClassCastException if the adapter passes any item that is not an
        // AppVideo.
        val appVideo = item as AppVideo
        titleView.text = appVideo.title
        durationView.text = AppUtils.formatIsoDuration(appVideo.duration)
        // Glide loads the thumbnail in the background and sets it into thumbView when it is ready,
        // scoped to the item view's context.
        Glide.with(itemView.context).load(appVideo.thumbUrl).into(thumbView)
        channelNameView.text = appVideo.channelName
    }

    companion object Factory {
        fun create(parent: ViewGroup) = FlexibleVideoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_video_flexible, parent, false))
    }
}
