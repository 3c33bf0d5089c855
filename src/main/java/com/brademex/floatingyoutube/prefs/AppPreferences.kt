/*
 * Reads and writes a few app flags and settings in one private SharedPreferences file, each under
 * its own string key. Every call takes a Context rather than holding one.
 */
package com.brademex.floatingyoutube.prefs

import android.content.Context

object AppPreferences {
    /**
     * Every getter and setter opens the file by this name, so changing it leaves values saved
     * under the old name unread.
     */
    private var preferencesName = "FloatingYoutube"

    fun setShowPlayingActivity(context: Context, showPlayingActivity: Boolean) {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().apply {
            putBoolean("SHOW_PLAYING_ACTIVITY", showPlayingActivity)
            // This is Editor.apply(), not the scope function. It updates the in-memory values at
            // once and writes to disk in the background, so a read straight after already sees the
            // new value.
            apply()
        }
    }

    fun setShowAVideo(context: Context, showAVideo: Boolean) {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().apply {
            putBoolean("SHOW_A_VIDEO", showAVideo)
            apply()
        }
    }

    fun isRatingDialogShown(context: Context): Boolean {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean("ratingDialog", false)
    }

    fun setRatingDialogShown(context: Context, ratingDialogShown: Boolean) {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().apply {
            putBoolean("ratingDialog", ratingDialogShown)
            apply()
        }
    }

    fun isShowAVideo(context: Context): Boolean {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean("SHOW_A_VIDEO", false)
    }

    fun setRatioPopupPlayerSize(context: Context, ratio: Float) {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().apply {
            putFloat("RATIO_POPUP_PLAYER_SIZE", ratio)
            apply()
        }
    }

    fun getRatioPopupPlayerSize(context: Context): Float {
        // Falls back to a ratio of 1 when nothing has been saved yet.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getFloat("RATIO_POPUP_PLAYER_SIZE", 1f)
    }

    fun isStoppedService(context: Context): Boolean {
        // Keys are case-sensitive and use mixed styles, so a getter must use exactly the key its
        // setter writes, as this pair does with stoppedService.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean("stoppedService", false)
    }

    fun setStoppedService(context: Context, stoppedService: Boolean) {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().apply {
            putBoolean("stoppedService", stoppedService)
            apply()
        }
    }

    fun getGuideLink(context: Context): String {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString("guideLink", "")
    }

    fun setGuideLink(context: Context, link : String) {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().apply {
            putString("guideLink", link)
            apply()
        }
    }

}
