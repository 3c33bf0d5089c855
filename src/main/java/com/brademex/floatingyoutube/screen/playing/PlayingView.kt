package com.brademex.floatingyoutube.screen.playing

import com.telbelix.base.MvpContract
import com.brademex.floatingyoutube.data.AppVideo

interface PlayingView : MvpContract.View2 {

    /**
     * Null is accepted; the activity then leaves its items unchanged.
     */
    fun showRelatedVideos(videos: List<AppVideo>?)

    fun showVideos(videos: List<AppVideo>)

    fun showLoading()
}
