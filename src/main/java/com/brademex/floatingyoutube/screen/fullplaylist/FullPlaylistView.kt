/*
 * The calls the presenter makes on the full playlist screen.
 */
package com.brademex.floatingyoutube.screen.fullplaylist

import com.brademex.floatingyoutube.data.AppVideo
import com.telbelix.base.MvpContract

interface FullPlaylistView : MvpContract.View {
    fun showVideos(items: ArrayList<AppVideo>)
    fun showLoading()
    fun showError()
    fun scrollToEnd()
}
