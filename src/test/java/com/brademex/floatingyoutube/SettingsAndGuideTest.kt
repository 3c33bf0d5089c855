/*
 * Checks three screens that need no video data: the settings tab inside MainActivity, the two-page
 * GuideActivity and FullScreenActivity. Settings and guide are driven by clicks and checked
 * through the saved preferences and the intents that Robolectric records. The full-screen activity
 * is closed by posting an event on the default EventBus, which clear() resets after every test so
 * that subscribers left from one test do not see the next one's events.
 */
package com.brademex.floatingyoutube

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.brademex.floatingyoutube.AppHarness.visible
import com.brademex.floatingyoutube.holder.EmptyHolder
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.screen.FullScreenActivity
import com.brademex.floatingyoutube.screen.guideline.GuideActivity
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.misc.SettingsFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings tab, the guide screen and the full-screen activity. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndGuideTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both the rate button and the like icon must open this page.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.brademex.floatingyoutube"

    @After
    fun clear() = AppHarness.resetEventBus()

    @Test
    fun settingsSaveThePopupSizeShowTheVersionAndRateOpensTheStore() {
        AppHarness.useServerDown()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = main.supportFragmentManager.fragments.first { it is SettingsFragment }.view!!
        // The popup size is saved as a ratio, small 0.6 and large 1.25, and is read back from
        // AppPreferences right after each click.
        settings.findViewById<View>(R.id.radioSmall).performClick()
        assertEquals(0.6f, AppPreferences.getRatioPopupPlayerSize(app))
        settings.findViewById<View>(R.id.radioLarge).performClick()
        assertEquals(1.25f, AppPreferences.getRatioPopupPlayerSize(app))
        assertEquals("Version 1.6.2", settings.findViewById<TextView>(R.id.tvVersion).text)

        settings.findViewById<View>(R.id.btRate).performClick()
        assertEquals(store, shadowOf(main).nextStartedActivity.dataString)
        // The like icon opens the same store page as the rate button.
        settings.findViewById<View>(R.id.ivLike).performClick()
        assertEquals(store, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun theGuideShowsTwoPagesThenOpensTheVideoApp() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewPagerGuide)
        // After settle(100) the pager's first page is expected to be laid out, so its child can be
        // read.
        AppHarness.settle(100)
        val first = pager.getChildAt(0)
        assertTrue(visible(first.findViewById(R.id.tvTitle)))
        assertEquals("Touch the share button of a video", first.findViewById<TextView>(R.id.tvMessage).text)

        // ivNext moves to page 1; the second page is then found by its message, because a
        // ViewPager's child order need not follow page order.
        guide.findViewById<View>(R.id.ivNext).performClick()
        assertEquals(1, pager.currentItem)
        val second = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvMessage).text == "Choose this app to play the video on top" }
        // Only the first page shows a title.
        assertFalse(visible(second.findViewById(R.id.tvTitle)))

        // On the last page ivNext leaves the guide: it opens the video app's store entry through
        // the application context and finishes the activity.
        guide.findViewById<View>(R.id.ivNext).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market://details?id=com.google.android.youtube", opened.dataString)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun theFullScreenActivityFillsTheScreenAndGoesBackOnTheServicesEvent() {
        val activity = Robolectric.buildActivity(FullScreenActivity::class.java).setup().get()
        // FLAG_FULLSCREEN must be set among the window flags once setup has run.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        // The check comes right after post, so the activity must start finishing while the
        // EmptyHolder event is being delivered.
        EventBus.getDefault().post(EmptyHolder())
        assertTrue(activity.isFinishing)
    }
}
