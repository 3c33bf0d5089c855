/*
 * Maps a video from the API onto the AppVideo the app stores, and runs a view animation with a
 * completion callback. toAppVideo takes id, title, channel, upload date and the high thumbnail
 * from the response objects. playAnimationThen loads the animation resource, attaches a listener
 * whose end callback invokes onFinish, then starts the animation on the receiver view.
 */
package com.brademex.floatingyoutube.prefs

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.network.response.YoutubeVideo

/**
 * snippet and thumbnails.high are dereferenced without null checks; contentDetails is the only
 * part allowed to be missing.
 */
fun YoutubeVideo.toAppVideo(): AppVideo {
    // A missing contentDetails gives an empty duration, and channelLogoUrl is always empty.
    return AppVideo(id = this.id, title = this.snippet.title,
            thumbUrl = this.snippet.thumbnails.high.url,
            duration = this.contentDetails?.duration ?: "",
            publishedAt = this.snippet.publishedAt,
            channelName = this.snippet.channelTitle,
            channelLogoUrl = "")
}

/**
 * onFinish runs when the animation ends. A new Animation is loaded on each call, so listeners
 * never pile up.
 */
fun View.playAnimationThen(animId: Int, onFinish: () -> Unit) {
    val animation = AnimationUtils.loadAnimation(this.context, animId)
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {

        }

        // Only the end event is acted on, so a repeating animation reaches the empty repeat
        // handler on each cycle and calls onFinish once, when it finally ends.
        override fun onAnimationEnd(p0: Animation?) {
            onFinish.invoke()
        }

        override fun onAnimationRepeat(p0: Animation?) {

        }

    })
    this.startAnimation(animation)
}
