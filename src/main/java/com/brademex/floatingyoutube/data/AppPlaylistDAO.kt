/*
 * Room access to playlist rows: it inserts and deletes single entries and reads either list as a
 * Single that emits the current rows once.
 */
package com.brademex.floatingyoutube.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.Single

@Dao
interface AppPlaylistDAO {
    /**
     * REPLACE turns re-adding an entry that is already in that list into an overwrite instead of a
     * constraint error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(playlist: AppPlaylist)

    @Delete
    fun delete(playlist: AppPlaylist)

    @Query("SELECT * FROM AppPlaylist WHERE playlistType = ${AppPlaylist.HISTORY}")
    fun getHistoryPlaylist(): Single<List<AppPlaylist>>

    @Query("SELECT * FROM AppPlaylist WHERE playlistType = ${AppPlaylist.QUEUE}")
    fun getQueuePlaylist(): Single<List<AppPlaylist>>
}
