/*
 * Wraps AppDatabase's DAOs in RxJava so that every read and write runs on the io scheduler. Reads
 * return a Single that delivers on the main thread. Writes subscribe themselves, run the optional
 * callback on success, and report errors only by printing the stack trace.
 */
package com.brademex.floatingyoutube.screen.playlist

import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.data.AppPlaylist
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AnalyticsTracker
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single

class VideoQueueRepository(val appDatabase: AppDatabase, private val analyticHelper: AnalyticsTracker) {

    fun findQueueEntry(appVideo: AppVideo): Single<AppVideo> =
            appDatabase.videoDao().belongQueue(appVideo.id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * The analytics event is logged before the write runs, whether or not the write succeeds.
     */
    fun addToQueue(appVideo: AppVideo, callback: (() -> Unit)? = null) {
        analyticHelper.logAddToQueue()
        Completable.fromAction {
            // The video row is written first, then the QUEUE link to its id; if the first call
            // throws, the second one is skipped.
            appDatabase.videoDao().addVideoToQueue(appVideo)
            appDatabase.playlistDao().insert(AppPlaylist(appVideo.id, AppPlaylist.QUEUE))
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback?.invoke() }, { it.printStackTrace() })
    }

    fun addToHistory(appVideo: AppVideo, callback: (() -> Unit)? = null) {
        Completable.fromAction {
            // History reuses addVideoToQueue for the video row, and only the HISTORY link differs;
            // no analytics event is logged here.
            appDatabase.videoDao().addVideoToQueue(appVideo)
            appDatabase.playlistDao().insert(AppPlaylist(appVideo.id, AppPlaylist.HISTORY))
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback?.invoke() }, { it.printStackTrace() })
    }

    fun removeFromQueue(appVideo: AppVideo, callback: (() -> Unit)? = null) {
        // Only the QUEUE link is deleted and the video row stays. With no observeOn, the callback
        // runs on an io thread, not the main thread.
        Completable.fromAction { appDatabase.playlistDao().delete(AppPlaylist(appVideo.id, AppPlaylist.QUEUE)) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ callback?.invoke() }, { it.printStackTrace() })
    }

    fun getQueueVideos(): Single<List<AppVideo>> =
            appDatabase.videoDao().getAllQueueVideos()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    fun getHistoryVideos(): Single<List<AppVideo>> =
            appDatabase.videoDao().getAllHistoryVideos()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
}
