/*
 * Looks up one video by id for a region and reports it to a VideoDetailView. A blank id or an
 * empty result becomes not-found, and a failed request becomes an error; the network call runs on
 * the io scheduler and reports back on the main thread.
 */
package com.brademex.floatingyoutube.screen.home

import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.prefs.toAppVideo
import com.telbelix.base.RxPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VideoDetailPresenter(private val googleApiServices: GoogleApiServices) : RxPresenter<VideoDetailView>() {

    fun loadVideoDetail(id: String, regionCode: String) {
        // A blank id is answered at once and never reaches the network.
        if(id.isBlank()) {
            getView()?.showNotFound()
        } else {
            compositeDisposable.add(googleApiServices.getDetailVideos(regionCode,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // When several items come back, only the first is converted and shown.
                    if(it?.items.isNullOrEmpty())  getView()?.showNotFound() else getView()?.showVideo(it.items!![0].toAppVideo())
                },Consumer {
                    getView()?.showError()
                }))
        }

    }
}
