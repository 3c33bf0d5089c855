package com.brademex.floatingyoutube.screen.playlist

import com.telbelix.base.d
import com.brademex.floatingyoutube.data.AppVideo

/**
 * Screen states the presenter drives: loading, videos, empty, error.
 */
interface PlaylistView : d.b_2 {


    fun showVideos(videos: List<AppVideo>)

    fun showLoading()

    fun showError()

    fun showEmpty()
}
