/*
 * Sends usage events to Firebase Analytics. Construction tags the user with device build
 * properties. Each log method then builds a bundle of the same device fields plus an app version,
 * adds its own parameter if it has one, and logs one named event.
 */
package com.brademex.floatingyoutube.prefs

import android.app.Application
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(application: Application) {

    private var analytics = FirebaseAnalytics.getInstance(application)

    init {
        analytics.setUserProperty("sdk_int", Build.VERSION.SDK_INT.toString())
        analytics.setUserProperty("device", Build.DEVICE)
        analytics.setUserProperty("model", Build.MODEL)
        analytics.setUserProperty("product", Build.PRODUCT)
    }

    /**
     * Only the first keyword is recorded; an empty list still logs the event, just without the
     * search_voice parameter.
     */
    fun logSearchByVoice(keywords: ArrayList<String>) {
        val bundle = createEventBundle()
        if (keywords.size > 0) {
            bundle.putString("search_voice", keywords[0])
        }
        analytics.logEvent("search_voice", bundle)
    }

    fun logSearchByTyping(keyword: String) {
        val bundle = createEventBundle()
        bundle.putString("typing_search", keyword)
        analytics.logEvent("typing_search", bundle)
    }

    fun logShared() {
        val bundle = createEventBundle()
        analytics.logEvent("shared_by_youtube", bundle)
    }

    fun logPlayerError(errorCode: Int) {
        val bundle = createEventBundle()
        bundle.putInt("error_code", errorCode)
        analytics.logEvent("error_youtube_player", bundle)
    }

    fun logAddToQueue() {
        val bundle = createEventBundle()
        analytics.logEvent("add_to_queue", bundle)
    }

    fun logPlayVideo() {
        val bundle = createEventBundle()
        analytics.logEvent("play_video", bundle)
    }

    /**
     * Every log method calls this for a fresh bundle, so each event carries the device fields even
     * though init also sets them as user properties.
     */
    private fun createEventBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("sdk_int", Build.VERSION.SDK_INT.toString())
        bundle.putString("device", Build.DEVICE)
        bundle.putString("model", Build.MODEL)
        bundle.putString("product", Build.PRODUCT)
        // The app version is a fixed literal here, not read from the installed package, so it does
        // not follow a new build by itself.
        bundle.putString("app_version", "1.6.2")
        return bundle
    }
}
