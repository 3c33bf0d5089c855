package com.brademex.floatingyoutube.screen.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import c.a.a.a_2
import com.bumptech.glide.e_2
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.prefs.DateFormatter

class VideoViewHolder(view: View) : a_2(view) {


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

        // The row and the menu icon are both registered, so the fragment's listener gets clicks
        // from either.
        a(itemView)
        a(menuView)
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): VideoViewHolder {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.list_item_video, parent, false)
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return VideoViewHolder(view)
        }

    }

    override fun b(item: Any) {
        super.b(item)
        // Throws if the adapter holds anything other than AppVideo.
        val video = item as AppVideo
        titleView.text = video.title
        timeView.text = DateFormatter.getRelativeTime(video.publishedAt)

        //load thumb
        e_2.b(itemView.context)
                .a(video.thumbUrl)
                .a(thumbView)

        // Background alternates by the parity of e(). Even values get colorPrimaryBackground, odd
        // values get white.
        if (e() % 2 == 0) {
            itemView.setBackgroundResource(R.color.colorPrimaryBackground)
        } else {
            itemView.setBackgroundResource(R.color.md_white_1000)
        }

        durationView.text = AppUtils.formatIsoDuration(video.duration)
    }
}
