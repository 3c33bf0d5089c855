/*
 * Loads data for PlayingView: related videos come from two chained network calls, and queued
 * videos come from the local repository. Each subscription is added to compositeDisposable, and
 * results reach the view only if one is attached.
 */
package com.brademex.floatingyoutube.screen.playing

import com.telbelix.base.RxPresenter
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.response.SearchVideoResponse
import com.brademex.floatingyoutube.network.response.VideoResponse
import com.brademex.floatingyoutube.prefs.toAppVideo
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PlayingPresenter(var googleApiServices: GoogleApiServices,
                       private var databaseHelper: VideoQueueRepository) : RxPresenter<PlayingView>() {

    fun loadRelatedVideos(regionCode: String, videoId: String) {
        getView()?.showLoading()
        // First searches videos related to videoId, then fetches details for the returned ids
        // joined with ", ". For example, ids a and b give "a, b". Both calls run on the io
        // scheduler, results arrive on the main thread, and errors go to StackTraceLogger.
        compositeDisposable.add(googleApiServices.relatedWithVideo(regionCode, videoId)
                .flatMap(Function { videoResponse: SearchVideoResponse ->
                    googleApiServices.getDetailVideos(regionCode, videoResponse.items!!.joinToString { video -> video.id.videoId })
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<VideoResponse> { response ->
                    response.items?.let {
                        // A response with null items updates nothing.
                        getView()?.showRelatedVideos(it.map { youtubeVideo -> youtubeVideo.toAppVideo() })
                    }
                }, StackTraceLogger))
    }

    fun loadLocalVideos(onSuccess: ((List<AppVideo>) -> Unit)? = null) {
        compositeDisposable.add(databaseHelper.getQueueVideos().subscribe(Consumer { videos ->
            onSuccess?.invoke(videos)
            getView()?.showQueueVideos(videos)
        }))
    }

}
