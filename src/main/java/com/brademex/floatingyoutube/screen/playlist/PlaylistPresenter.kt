package com.brademex.floatingyoutube.screen.playlist

import com.crashlytics.android.Crashlytics
import com.telbelix.base.h
import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.GoogleSuggestServices
import com.brademex.floatingyoutube.network.response.SearchVideoResponse
import com.brademex.floatingyoutube.network.response.VideoResponse
import com.brademex.floatingyoutube.prefs.toAppVideo
import io.reactivex.c.d
import io.reactivex.c.e

class PlaylistPresenter(val googleApiServices: GoogleApiServices,
                        private val googleSuggestServices: GoogleSuggestServices,
                        private val appDatabase: AppDatabase,
                        private val databaseHelper: VideoQueueRepository) : h<PlaylistView>() {

    fun searchVideos(regionCode: String, keyword: String) {
        // c() is null when no view is attached, so every view call is null-safe.
        c()?.showLoading()

        // Search yields only ids. One details request then fetches them all, joined with ", ".
        // Null search items throw and reach the error branch. Null detail items show nothing.
        googleApiServices.searchByKeyword(regionCode, keyword)
                .a(e { videoResponse: SearchVideoResponse ->
                    googleApiServices.getDetailVideos(regionCode,
                            videoResponse.items!!.joinToString { video -> video.id.videoId })
                })
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(d<VideoResponse> { response ->
                    response.items?.let { items ->
                        c()?.showVideos(items.map { it.toAppVideo() })
                    }
                }, d<Throwable> { throwable ->
                    Crashlytics.logException(throwable)
                    throwable.printStackTrace()

                    c()?.showError()
                })
    }


    fun loadSavedVideos() {
        // An empty list shows the empty message, not a blank list.
        databaseHelper.queueVideos.a(d<List<AppVideo>> { videos ->
            if (videos.isNotEmpty()) c()?.showVideos(videos) else c()?.showEmpty()
        }, ErrorHandler)
    }


    /**
     * Only logs, so the view never leaves its current state on failure.
     */
    object ErrorHandler : d<Throwable> {
        override fun a(t: Throwable) {
            t.printStackTrace()
            Crashlytics.logException(t)
        }

    }
}
