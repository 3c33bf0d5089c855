/*
 * Row placing a video id in a playlist; the composite key allows each video once per list type.
 */
package com.brademex.floatingyoutube.data

import android.arch.persistence.room.Entity

@Entity(primaryKeys = ["videoId", "playlistType"])
data class AppPlaylist(var videoId: String,
                       var playlistType: Int) {

    companion object {
        const val QUEUE = 1
        const val HISTORY = 2
    }
}
