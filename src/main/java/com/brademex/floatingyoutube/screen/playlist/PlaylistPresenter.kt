/*
 * Loads videos for a PlaylistView either from a keyword search or from the saved queue, and pushes
 * the result back to the view. The search chains two requests: a keyword search, then a detail
 * request for the ids it found, run on the io scheduler with results delivered on the main thread.
 * Each subscription is added to compositeDisposable from RxPresenter.
 */
package com.brademex.floatingyoutube.screen.playlist

import com.crashlytics.android.Crashlytics
import com.telbelix.base.RxPresenter
import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.GoogleSuggestServices
import com.brademex.floatingyoutube.network.response.SearchVideoResponse
import com.brademex.floatingyoutube.network.response.VideoResponse
import com.brademex.floatingyoutube.prefs.toAppVideo
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PlaylistPresenter(val googleApiServices: GoogleApiServices,
                        private val googleSuggestServices: GoogleSuggestServices,
                        private val appDatabase: AppDatabase,
                        private val databaseHelper: VideoQueueRepository) : RxPresenter<PlaylistView>() {

    fun searchVideos(regionCode: String, keyword: String) {
        // getView() is null when no view is attached, so every view call is null-safe.
        getView()?.showLoading()

        // Example: search items with ids a, b and c give the argument "a, b, c", since
        // joinToString separates with a comma and space by default; a null items list throws
        // inside flatMap and reaches the error consumer.
        compositeDisposable.add(googleApiServices.searchByKeyword(regionCode, keyword)
                .flatMap(Function { videoResponse: SearchVideoResponse ->
                    googleApiServices.getDetailVideos(regionCode,
                            videoResponse.items!!.joinToString { video -> video.id.videoId })
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<VideoResponse> { response ->
                    response.items?.let { items ->
                        getView()?.showVideos(items.map { it.toAppVideo() })
                    }
                }, Consumer<Throwable> { throwable ->
                    Crashlytics.logException(throwable)
                    throwable.printStackTrace()

                    getView()?.showError()
                }))
    }


    fun loadSavedVideos() {
        // An empty list shows the empty message; errors go to ErrorHandler, which only logs them,
        // so the view gets no showError here.
        compositeDisposable.add(databaseHelper.getQueueVideos().subscribe(Consumer<List<AppVideo>> { videos ->
            if (videos.isNotEmpty()) getView()?.showVideos(videos) else getView()?.showEmpty()
        }, ErrorHandler))
    }


    object ErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            Crashlytics.logException(t)
        }

    }
}
