/*
 * Stateless Android helpers that read system services for country, running services, screen size
 * and the soft keyboard, and launch other apps or the store page. They also turn ISO 8601
 * durations into clock text. parseDurationToSeconds re-splits the text that formatIsoDuration
 * returns, so any change to that output shape changes the seconds it computes.
 */
package com.brademex.floatingyoutube.prefs

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object AppUtils {

    /**
     * Prefers the network country ISO, then the SIM's, and falls back to US when neither is
     * non-empty.
     */
    fun getCountryCode(activity: Activity): String {
        val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (tm.networkCountryIso == null) {
            return "US"
        }

        val countryCode: String? = tm.networkCountryIso
        if (countryCode != null && countryCode.isNotEmpty()) {
            return countryCode
        }

        val simCode: String? = tm.simCountryIso
        if (simCode != null && simCode.isNotEmpty()) {
            return simCode
        }

        return "US"

    }

    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans every service the ActivityManager reports and matches on the fully qualified class
        // name.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun getScreenHeight(context: Context): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return display.height
    }

    fun getScreenWidth(context: Context): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return display.width
    }

    fun formatIsoDuration(duration: String): String {
        try {
            // Pads missing units so the value has days, hours, minutes and seconds. PT4M5S becomes
            // P0DT0H4M5S, then 0:0:4:5, giving 04:05. P1DT2H becomes P1DT2H0M0S, giving 26:00:00.
            val withDays = if (!duration.contains("D")) duration.replace("P", "P0D") else duration
            val withHours = if (!withDays.contains("H")) withDays.replace("T", "T0H") else withDays
            val withMinutes = if (!withHours.contains("M")) withHours.replace("H", "H0M") else withHours
            val withSeconds = if (!withMinutes.contains("S")) "${withMinutes}0S" else withMinutes

            val replacedTimes = withSeconds
                    .replace("P", "")
                    .replace("D", ":")
                    .replace("T", "")
                    .replace("H", ":")
                    .replace("M", ":")
                    .replace("S", "")

            val times = replacedTimes.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val parts = IntArray(times.size)
            for (i in times.indices) {
                parts[i] = times[i].toInt()
            }

            // Hours are shown only when days or hours are non-zero, and days are folded into the
            // hour count.
            return if (parts[0] + parts[1] > 0) {
                "%02d:%02d:%02d".format(parts[0] * 24 + parts[1], parts[2], parts[3])
            } else {
                "%02d:%02d".format(parts[2], parts[3])
            }
        } catch (e: Exception) {
            // Any input that does not give four integer fields, such as one with no T section,
            // throws inside the try and yields an empty string.
            return ""
        }
    }

    fun parseDurationToSeconds(time: String): Int {
        // PT1H2M3S formats to 01:02:03, which gives 3600 + 120 + 3 = 3723. An empty formatted
        // string splits to no fields and returns 0.
        val formattedDuration = formatIsoDuration(time)
        val durations = formattedDuration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
        var seconds = 0

        if (durations.size > 2) {
            seconds += durations[0].toInt() * 60 * 60
            durations.removeAt(0)
        }

        if (durations.size > 1) {
            seconds += durations[0].toInt() * 60
            durations.removeAt(0)
        }

        if (durations.size > 0) {
            seconds += durations[0].toInt()
        }

        return seconds
    }

    fun hideKeyboard(context: Context, editText: EditText) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the field's window token, so the field must be attached to a window for this to
        // take effect.
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun setAdjustPan(activity: Activity) {
        // Sets the window's soft-input state to visible, asking for the keyboard to show when the
        // window takes focus.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    fun openApp(context: Context, packageName: String) {
        val intent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)

        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            // Bring user to the market
            val detailIntent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK allows starting from a non-activity context, and the catch covers a device
            // with no handler for the market scheme.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            detailIntent.data = Uri.parse("market://details?id=$packageName")
            try {
                context.startActivity(detailIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun openPlayStore(context: Context, packageName: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}
