/*
 * Room database for the AppVideo and AppPlaylist tables at schema version 2, handing out one DAO
 * for each.
 */
package com.brademex.floatingyoutube.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = [(AppVideo::class), (AppPlaylist::class)], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun videoDao(): AppVideoDAO
    abstract fun playlistDao(): AppPlaylistDAO
}
