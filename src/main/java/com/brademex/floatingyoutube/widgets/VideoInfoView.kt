/*
 * Shows a video's title and channel name and forwards taps on its ivMenu button to a listener set
 * with setOnClick.
 */
package com.brademex.floatingyoutube.widgets

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import kotlinx.android.synthetic.main.block_video_info_detail.view.*

class VideoInfoView : ConstraintLayout {

    private var video: AppVideo? = null
    private var clickListener: View.OnClickListener? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.block_video_info_detail, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The listener is read when the tap happens, so setOnClick can be called after
        // construction. Taps before that do nothing.
        ivMenu.setOnClickListener { v -> clickListener?.onClick(v) }
    }

    fun setVideo(video: AppVideo?) {
        this.video = video

        // A null video is stored, but the previous title and channel text stay on screen.
        video?.let {
            tvTitle.text = it.title
            tvChannelName.text = it.channelName
        }
    }

    fun setOnClick(onClickListener: View.OnClickListener) {
        clickListener = onClickListener
    }
}
