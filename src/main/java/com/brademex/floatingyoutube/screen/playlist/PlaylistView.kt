/*
 * Lists the display states a playlist screen offers its presenter: videos, loading, error and
 * empty.
 */
package com.brademex.floatingyoutube.screen.playlist

import com.telbelix.base.MvpContract
import com.brademex.floatingyoutube.data.AppVideo

interface PlaylistView : MvpContract.View {


    fun showVideos(videos: List<AppVideo>)

    fun showLoading()

    fun showError()

    fun showEmpty()
}
