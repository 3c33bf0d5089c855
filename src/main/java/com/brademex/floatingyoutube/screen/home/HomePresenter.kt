/*
 * Fetches the most popular videos for a region, then requests their details in a second call,
 * keeping every page loaded so far in videos and the latest page token in nextPageToken. Results
 * and errors reach the attached HomeView on the main thread. Attaching a view also loads the watch
 * history from the repository and shows it.
 */
package com.brademex.floatingyoutube.screen.home

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.entity.ContainerVideo
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.response.VideoResponse
import com.brademex.floatingyoutube.prefs.toAppVideo
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository
import com.telbelix.base.RxPresenter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class HomePresenter(private val googleApiServices: GoogleApiServices, private val databaseHelper: VideoQueueRepository) : RxPresenter<HomeView>() {

    private var regionCode  = ""
    /**
     * Public so the fragment can pass it on; it keeps its old value when a response carries no
     * token.
     */
    var nextPageToken = ""
    /**
     * Holds every page since the last first-page load; loadVideos clears it when called without a
     * token.
     */
    private val videos = ArrayList<AppVideo>()

    override fun attachView(view: HomeView) {
        super.attachView(view)
        // History is reloaded every time a view attaches.
        loadHistory()
    }
    fun loadHistory() {
        compositeDisposable.add(databaseHelper.getHistoryVideos()
            .subscribe(Consumer {
               getView()?.showHistory(ContainerVideo(it.toList()))
            },ThrowablePrinter))
    }

    fun loadVideos(regionCode:String,nextPageToken: String = "") {
        // An empty token means a fresh first page: show loading, forget the old token and drop
        // earlier pages. A later call with the token stored from page one appends page two to the
        // same list.
        if(nextPageToken.isEmpty()) {
            getView()?.showLoading()
            this.nextPageToken = ""
            videos.clear()
        }
        this.regionCode = regionCode
        compositeDisposable.add(googleApiServices.getMostPopular(regionCode,nextPageToken)
            .flatMap(Function<VideoResponse,   ObservableSource<VideoResponse>> {
                it.nextPageToken?.let {
                    this.nextPageToken = it
                }
                // Request the details of the listed videos by their ids
                googleApiServices.getDetailVideos(regionCode,it.items!!.joinToString { it.id })
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                videos.addAll(it.items!!.map { item ->  item.toAppVideo()   })
                getView()?.showVideos(videos)
            },Consumer {
                it.printStackTrace()
                getView()?.showError()
            }))
    }

    /**
     * Used for history loading, where a failure is only printed and the view is not told.
     */
    private object ThrowablePrinter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }

    }
}
