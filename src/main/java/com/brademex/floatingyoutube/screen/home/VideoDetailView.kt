/*
 * Screen callbacks for showing one video, a not-found state or a load error.
 */
package com.brademex.floatingyoutube.screen.home

import com.brademex.floatingyoutube.data.AppVideo
import com.telbelix.base.MvpContract

interface VideoDetailView : MvpContract.View {
    fun showNotFound()
    fun showVideo(appVideo: AppVideo)
    fun showError()
}
