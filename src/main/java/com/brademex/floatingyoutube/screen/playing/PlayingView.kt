/*
 * Callbacks through which the playing presenter sends the screen loading state, queued videos and
 * related videos.
 */
package com.brademex.floatingyoutube.screen.playing

import com.telbelix.base.MvpContract
import com.brademex.floatingyoutube.data.AppVideo

interface PlayingView : MvpContract.View {

    fun showQueueVideos(videos: List<AppVideo>?)

    fun showRelatedVideos(videos: List<AppVideo>)

    fun showLoading()
}
