package com.brademex.floatingyoutube.prefs

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    fun parseIsoDate(time: String): Date {
        // Needs milliseconds and a literal Z, read as UTC; any other shape, or a parse failure,
        // falls back to the current time.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            return simpleDateFormat.parse(time) ?: Date()
        } catch (e: Exception) {
            e.printStackTrace()
            return Date()
        }
    }

    fun getRelativeTime(time: String): CharSequence {
        return DateUtils.getRelativeTimeSpanString(parseIsoDate(time).time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS)
    }
}
