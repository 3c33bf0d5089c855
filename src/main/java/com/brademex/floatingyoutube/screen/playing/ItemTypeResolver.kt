package com.brademex.floatingyoutube.screen.playing

import lib.adapter.only.ViewTypeResolver

import com.brademex.floatingyoutube.data.AppVideo

/**
 * These codes must stay in step with the holder factories chosen in PlayingActivity.setupAdapter.
 */
object ItemTypeResolver: ViewTypeResolver {

    // 1: current video, 3: related video list, 2: anything else (queue container)
    override fun getViewType(item: Any?): Int {
        return when {
            item is AppVideo -> 1
            item is List<*> -> 3
            else -> 2
        }
    }

}
