/*
 * Reuses the playlist screen to list search results and adds a per-video menu with one queue
 * action. A menu click first asks databaseHelper for the video's queue entry. The success branch
 * builds the menu with the remove label and the error branch with the add label, and that label
 * later picks the database call. Showing results tells a hosting SearchingActivity that
 * suggestions are dismissed, and a callback set by the caller runs after the view is built.
 */
package com.brademex.floatingyoutube.screen.search

import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.PopupMenuHelper
import com.brademex.floatingyoutube.screen.playlist.PlaylistFragment

class SearchResultsFragment : PlaylistFragment() {

    private var viewCreatedCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onItemClick(view: View?, appVideo: AppVideo, position: Int) {
        super.onItemClick(view, appVideo, position)
    }

    override fun onMenuClick(view: View, video: AppVideo, position: Int) {
        super.onMenuClick(view, video, position)
        // the queue lookup decides whether the menu offers removal or adding
        databaseHelper.findQueueEntry(video).subscribe(
                { showVideoMenu(view, it, R.string.remove_from_queue) },
                { showVideoMenu(view, video, R.string.add_to_queue) }
        )
    }

    /**
     * Shows a popup menu with a single action: add the video to the queue or remove it from there.
     */
    private fun showVideoMenu(view: View, video: AppVideo, @StringRes label: Int) {
        PopupMenuHelper(view, {
            // The label doubles as the action key, so only the two queue strings passed from
            // onMenuClick do anything; any other value is ignored.
            when (label) {
                R.string.add_to_queue -> databaseHelper.addToQueue(video)
                R.string.remove_from_queue -> databaseHelper.removeFromQueue(video, {})
                else -> {
                }
            }
        }, label)
    }

    override fun showVideos(videos: List<AppVideo>) {
        super.showVideos(videos)
        (activity as? SearchingActivity)?.setSuggestDismissed(true)
    }

    fun setOnViewCreatedCallback(onViewCreated: () -> Unit) {
        viewCreatedCallback = onViewCreated
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only if setOnViewCreatedCallback was called before the view was created; a later
        // registration is not replayed.
        viewCreatedCallback?.invoke()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
