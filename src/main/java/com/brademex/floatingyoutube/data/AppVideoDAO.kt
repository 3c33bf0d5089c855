/*
 * Room access to stored videos, finding queue and history members by joining AppVideo with
 * AppPlaylist on the video id. Each read returns a Single that emits once. Membership lives only
 * in AppPlaylist, so inserting an AppVideo row here does not put it in any list.
 */
package com.brademex.floatingyoutube.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.Single

@Dao
interface AppVideoDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(video: AppVideo)

    @Delete
    fun deleteQueueVideo(video: AppVideo)

    // Emits the video with the given id only while it is in the queue
    @Query("SELECT * FROM AppVideo INNER JOIN AppPlaylist ON AppVideo.id = AppPlaylist.videoId " +
            "WHERE AppPlaylist.playlistType = ${AppPlaylist.QUEUE} AND AppVideo.id = :id LIMIT 1")
    /**
     * When no row matches, the Single signals an error instead of emitting.
     */
    fun belongQueue(id: String): Single<AppVideo>

    @Query("SELECT * FROM AppVideo INNER JOIN AppPlaylist ON AppVideo.id = AppPlaylist.videoId " +
            "WHERE AppPlaylist.playlistType = ${AppPlaylist.QUEUE}")
    fun getAllQueueVideos(): Single<List<AppVideo>>

    @Query("SELECT * FROM AppVideo INNER JOIN AppPlaylist ON AppVideo.id = AppPlaylist.videoId " +
            "WHERE AppPlaylist.playlistType = ${AppPlaylist.HISTORY}")
    fun getAllHistoryVideos(): Single<List<AppVideo>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addVideoToQueue(video: AppVideo)
}
