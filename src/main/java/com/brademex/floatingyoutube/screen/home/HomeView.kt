/*
 * Callbacks HomePresenter uses to push popular videos, watch history, loading and error states to
 * the screen.
 */
package com.brademex.floatingyoutube.screen.home

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.entity.ContainerVideo
import com.telbelix.base.MvpContract

interface HomeView : MvpContract.View {
    fun showVideos(items: ArrayList<AppVideo>)
    fun showHistory(containerVideo:ContainerVideo)
    fun showLoading()
    fun showError()
}
