/*
 * Follows the app from the launcher to the main screen: SplashActivity is built, the test waits
 * for it to finish, and the MainActivity intent it started is used to build the main screen. The
 * home list must show the pasta video from the server. The tabs, any visible status page and each
 * row's title and duration are then printed for the reader of the test output rather than
 * asserted.
 */
package com.brademex.floatingyoutube

import android.support.v7.widget.RecyclerView
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.splash.SplashActivity
import com.brademex.floatingyoutube.widgets.StatusPageView
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start: the launcher activity hands over to the main screen, which is printed. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashOpensMainScreen() {
        AppHarness.useServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the splash to finish") { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Built with the splash's own intent, so any extras the splash passes reach the main
        // screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rcHome)
        waitFor("the home list") { list.childCount > 0 }
        val titles = AppHarness.rowTexts(list, R.id.tvTitle)
        assertTrue(titles.contains("Quick pasta dinner"))

        val menu = main.navigation.menu
        println("Main screen tabs: " + (0 until menu.size()).map { menu.getItem(it).title })
        val status = main.findViewById<StatusPageView>(R.id.statusHomePage)
        // Printed only when the status page is visible; its presence is never asserted.
        if (AppHarness.visible(status)) println("Home status: " + AppHarness.allTexts(status))
        // Titles are paired with durations row by row; zip stops at the shorter list, so unmatched
        // entries are dropped.
        println("Home list: " + titles.zip(AppHarness.rowTexts(list, R.id.tvDuration)).joinToString())
    }
}
