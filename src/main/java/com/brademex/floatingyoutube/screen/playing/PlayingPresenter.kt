package com.brademex.floatingyoutube.screen.playing

import com.telbelix.base.h
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.response.SearchVideoResponse
import com.brademex.floatingyoutube.network.response.VideoResponse
import com.brademex.floatingyoutube.prefs.toAppVideo
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository

import io.reactivex.c.d
import io.reactivex.c.e

class PlayingPresenter(var googleApiServices: GoogleApiServices,
                       private var databaseHelper: VideoQueueRepository) : h<PlayingView>() {

    fun loadRelatedVideos(regionCode: String, videoId: String) {
        c()?.showLoading()
        // The related search yields ids, joined with ", " into one details request; null search
        // items throw inside the chain and end in StackTraceLogger.
        googleApiServices.relatedWithVideo(regionCode, videoId)
                .a(e { videoResponse: SearchVideoResponse ->
                    googleApiServices.getDetailVideos(regionCode, videoResponse.items!!.joinToString { video -> video.id.videoId })
                })
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(d<VideoResponse> { response ->
                    response.items?.let {
                        // Skipped when the response has no items or no view is attached.
                        c()?.showVideos(it.map { youtubeVideo -> youtubeVideo.toAppVideo() })
                    }
                }, StackTraceLogger)
    }

    fun loadLocalVideos(onSuccess: ((MutableList<AppVideo>) -> Unit)? = null) {
        // onSuccess runs before the view update, even when no view is attached.
        databaseHelper.getQueueVideos().a(d { videos ->
            onSuccess?.invoke(videos)
            c()?.showRelatedVideos(videos)
        })
    }

}
