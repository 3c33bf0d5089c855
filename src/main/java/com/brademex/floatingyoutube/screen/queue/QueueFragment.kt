/*
 * Shows the queue on top of PlaylistFragment. It reloads the saved videos whenever it resumes and
 * offers a single popup action that removes the chosen video from the queue.
 */
package com.brademex.floatingyoutube.screen.queue

import android.os.Bundle
import android.view.View
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.PopupMenuHelper
import com.brademex.floatingyoutube.screen.playlist.PlaylistFragment

class QueueFragment : PlaylistFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up queue changes made while another screen was in front.
        presenter.loadSavedVideos()
    }

    override fun onMenuClick(view: View, video: AppVideo, position: Int) {
        super.onMenuClick(view, video, position)
        PopupMenuHelper(view, {
            // The list reloads only after the removal completes, from inside its callback.
            databaseHelper.removeFromQueue(video, {
                presenter.loadSavedVideos()
            })
        }, R.string.remove_from_queue)
    }

    override fun getEmptyMessage(): String = getString(R.string.you_are_not_add_video_at_queue)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
