/*
 * Binds one AppVideo to a list row, showing its title, relative publish time, a thumbnail loaded
 * by Glide and a formatted duration. The constructor finds the row's views and registers both the
 * whole row and its menu icon as click views, which lets PlaylistFragment tell menu taps apart
 * from row taps. FACTORY inflates list_item_video, so rows must come through create to have those
 * view ids.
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
import com.brademex.floatingyoutube.prefs.DateFormatter

class VideoViewHolder(view: View) : BaseViewHolder(view) {


    private val titleView: TextView
    private val durationView: TextView
    private val timeView: TextView
    private val thumbView: ImageView
    private val menuView: ImageView

    init {
        titleView = itemView.findViewById(R.id.tvTitle)
        durationView = itemView.findViewById(R.id.tvDuration)
        timeView = itemView.findViewById(R.id.tvTime)
        thumbView = itemView.findViewById(R.id.ivThumb)
        menuView = itemView.findViewById(R.id.ivMenu)

        registerClickView(itemView)
        registerClickView(menuView)
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): VideoViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.list_item_video, parent, false)
            return VideoViewHolder(view)
        }

    }

    override fun bind(item: Any) {
        // super.bind runs first, and the cast that follows throws for any item that is not an
        // AppVideo.
        super.bind(item)
        val video = item as AppVideo
        titleView.text = video.title
        timeView.text = DateFormatter.getRelativeTime(video.publishedAt)

        //load thumb
        Glide.with(itemView.context)
                .load(video.thumbUrl)
                .into(thumbView)

        // Background alternates by the parity of adapterPosition. Even values get colorPrimaryBackground, odd
        // values get white.
        if (adapterPosition % 2 == 0) {
            itemView.setBackgroundResource(R.color.colorPrimaryBackground)
        } else {
            itemView.setBackgroundResource(R.color.md_white_1000)
        }

        durationView.text = AppUtils.formatIsoDuration(video.duration)
    }
}
