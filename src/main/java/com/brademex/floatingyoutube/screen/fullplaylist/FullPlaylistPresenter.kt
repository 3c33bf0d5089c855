package com.brademex.floatingyoutube.screen.fullplaylist

import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.response.VideoResponse
import com.brademex.floatingyoutube.prefs.toAppVideo
import com.telbelix.base.BasePresenter

class FullPlaylistPresenter(private val googleApiServices: GoogleApiServices) : BasePresenter<FullPlaylistView>() {
    /**
     * Each attach pushes the whole list gathered so far and scrolls to its end.
     */
    override fun attachView(view: FullPlaylistView) {
        super.attachView(view)
        view.showVideos(videos)
        view.scrollToEnd()
    }

    /**
     * Empty means the next fetch starts from the first page and clears the list. Null once the
     * last page has loaded: no further page is fetched.
     */
    var nextPageToken: String? = ""
    var regionCode: String = ""
    private val videos = ArrayList<AppVideo>()

    fun fetchVideos(regionCode: String, nextPageToken: String) {
        // An empty page token starts the list over
        if (nextPageToken.isEmpty()) {
            getView()?.showLoading()
            this.nextPageToken = ""
            videos.clear()
        }
        this.regionCode = regionCode
        googleApiServices.getMostPopular(regionCode, nextPageToken)
                .flatMap { response ->
                    this.nextPageToken = response.nextPageToken
                    // Load the details of the listed videos by their ids
                    val ids = response.items!!.joinToString { video -> video.id }
                    googleApiServices.getDetailVideos(regionCode, ids)
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response: VideoResponse ->
                    // Appends the page and then shows the full list, not only the new items.
                    videos.addAll(response.items!!.map { it.toAppVideo() })
                    getView()?.showVideos(videos)
                }, {
                    it.printStackTrace()
                    getView()?.showError()
                })


    }

    fun loadNextPage() {
        nextPageToken?.let { fetchVideos(regionCode, it) }
    }

    /**
     * Appends to the existing videos. Null is ignored.
     */
    fun addVideos(videos: ArrayList<AppVideo>?) {
        if (videos != null) {
            this.videos.addAll(videos)
        }
    }
}
