/*
 * Shows a full-screen activity that closes itself when an EmptyHolder event arrives on the default
 * EventBus. It subscribes in onResume and unsubscribes in onStop, so it reacts to the event only
 * in that window, and onBackPressed does the closing.
 */
package com.brademex.floatingyoutube.screen

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.brademex.floatingyoutube.holder.EmptyHolder

class FullScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for this window before any content is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    override fun onResume() {
        super.onResume()
        try {
            // EventBus throws if this instance is already registered, which can happen when
            // onResume runs again after onPause without an onStop in between; the exception is
            // only printed.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * No threadMode is given, so this runs on the posting thread, and any posted EmptyHolder
     * triggers the normal back handling.
     */
    @Subscribe
    fun onPressBackFromService(onClickBack: EmptyHolder) {
        onBackPressed()
    }

}
