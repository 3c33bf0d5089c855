/*
 * Robolectric tests for the floating player service. Each test builds the service with a video
 * intent and takes the first view held by the shadow window manager as the floating window. It
 * then waits until the YouTubePlayerView in that window reports the expected video id. The tests
 * go on to check the queue and history tables, videos posted on the default EventBus, what follows
 * an ended video, taps and drags on the overlay, the popup size setting and the screen-off
 * broadcast.
 */
package com.brademex.floatingyoutube

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerImpl
import com.brademex.floatingyoutube.AppHarness.historyIds
import com.brademex.floatingyoutube.AppHarness.queuedIds
import com.brademex.floatingyoutube.AppHarness.video
import com.brademex.floatingyoutube.AppHarness.visible
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.holder.BooleanWrapper
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.service.FloatingViewService
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The floating player service with the player stand-in. */
@RunWith(RobolectricTestRunner::class)
class FloatingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by start, so only tests that call start may read it; the drag test does, to check that
     * the service stopped.
     */
    private lateinit var controller: ServiceController<FloatingViewService>

    @After
    fun stop() {
        // Runs after every test, so events posted in the next test reach only that test's
        // subscribers.
        AppHarness.resetEventBus()
    }

    /**
     * Creates and starts the service with an intent for video number first, so start(1) waits for
     * vid001; startCommand(0, 1) passes no flags and start id 1.
     */
    private fun start(first: Int = 1): View {
        controller = Robolectric.buildService(FloatingViewService::class.java,
            FloatingViewService.createIntent(app, video(first, "Video $first"))).create().startCommand(0, 1)
        // The first overlay added is the floating window; the drag test shows that a second one
        // can follow.
        val floating = overlays()[0]
        waitFor("the player to load the video") { player(floating).videoId == "vid%03d".format(first) }
        return floating
    }

    /**
     * Lists the views the window manager's shadow holds, in the order they were added.
     */
    private fun overlays(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManagerImpl).views

    private fun player(floating: View) = floating.findViewById<YouTubePlayerView>(R.id.youtubePlayer)

    /**
     * Down time and event time are both now, and the trailing 0 is the meta state.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /**
     * Down and up at the same point with no move in between, so the overlay reads it as a tap
     * rather than a drag.
     */
    private fun tap(view: View) {
        touch(view, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(view, MotionEvent.ACTION_UP, 5f, 5f)
    }

    @Test
    fun playingMovesTheVideoFromTheQueueIntoTheHistoryAndABusVideoReplacesIt() {
        // Queued before the service starts, so vid001 is in the queue when playback of it begins.
        AppHarness.queue(video(1, "Video 1"))
        val floating = start(1)
        assertTrue(visible(floating))
        // Playing takes vid001 out of the queue and puts it in the history.
        waitFor("the history") { historyIds() == listOf("vid001") }
        assertEquals(emptyList<String>(), queuedIds())

        // An AppVideo posted on the bus replaces the current video in the same window.
        EventBus.getDefault().post(video(2, "Video 2"))
        waitFor("the posted video") { player(floating).videoId == "vid002" }
    }

    @Test
    fun startedWithoutAVideoItShowsNoWindowUntilOneIsPosted() {
        // The intent carries no video, so there is nothing to show until one is posted.
        Robolectric.buildService(FloatingViewService::class.java, Intent(app, FloatingViewService::class.java)).create().startCommand(0, 1)
        val floating = overlays()[0]
        // settle is used rather than waitFor because the check is that the window stays hidden.
        AppHarness.settle()
        assertEquals(View.GONE, floating.visibility)
        EventBus.getDefault().post(video(2, "Video 2"))
        waitFor("the posted video") { player(floating).videoId == "vid002" }
        assertTrue(visible(floating))
    }

    @Test
    fun anEndedVideoIsFollowedByTheFirstQueuedOneUntilTheQueueIsEmpty() {
        // Nothing is queued when vid001 starts; vid005, queued afterwards, follows it, and once
        // vid005 has left the queue a second end leaves the player where it is.
        val floating = start(1)
        AppHarness.queue(video(5, "Video 5"))
        player(floating).endVideo()
        waitFor("the next video") { player(floating).videoId == "vid005" }
        waitFor("the queue to empty") { queuedIds().isEmpty() }
        player(floating).endVideo()
        AppHarness.settle()
        assertEquals("vid005", player(floating).videoId)
    }

    @Test
    fun aTapTogglesPlaybackWhileThePlayingScreenIsVisible() {
        val floating = start()
        val overlay = floating.findViewById<View>(R.id.viewOverlay)
        val playButton = floating.findViewById<View>(R.id.ivPlayButton)
        // The play button is hidden while playing and shown when paused, so its visibility stands
        // for the playback state.
        waitFor("playing") { !visible(playButton) }
        tap(overlay)
        waitFor("paused") { visible(playButton) }
        tap(overlay)
        waitFor("playing again") { !visible(playButton) }
    }

    @Test
    fun asAPopupItsWidthFollowsTheSettingAndATapOpensThePlayingScreen() {
        // With a ratio of 0.6 the expected width is screen width / 1.5 * 0.6, so a 480 px screen
        // gives 320 * 0.6 = 192.
        AppPreferences.setRatioPopupPlayerSize(app, 0.6f)
        val floating = start(3)
        // Posting BooleanWrapper(false) puts the window into popup form, as the width and overlay
        // checks below show.
        EventBus.getDefault().post(BooleanWrapper(false))
        val params = floating.layoutParams as WindowManager.LayoutParams
        assertEquals((AppUtils.getScreenWidth(app) / 1.5 * 0.6).toInt(), params.width)
        assertTrue(visible(floating.findViewById(R.id.viewOverlay)))

        tap(floating.findViewById(R.id.viewOverlay))
        // In popup form a tap starts PlayingActivity with the current video under EXTRACT_VIDEO.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(PlayingActivity::class.java.name, opened.component!!.className)
        assertEquals("vid003", opened.getParcelableExtra<com.brademex.floatingyoutube.data.AppVideo>("EXTRACT_VIDEO")!!.id)
    }

    @Test
    fun aDragMovesThePopupAndReleasingItInTheClosingAreaStopsTheService() {
        val floating = start()
        EventBus.getDefault().post(BooleanWrapper(false))
        val overlay = floating.findViewById<View>(R.id.viewOverlay)
        // Down at (50, 50) and a move to (80, 150) shift the window by 30 and 100; landing at
        // (130, 200) means it started at (100, 100).
        touch(overlay, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(overlay, MotionEvent.ACTION_MOVE, 80f, 150f)
        val params = floating.layoutParams as WindowManager.LayoutParams
        assertEquals(130, params.x)
        assertEquals(200, params.y)
        // Dragging adds a second overlay, the closing area, beside the floating window.
        assertEquals(2, overlays().size)

        // Moving to the screen's full height puts the finger in the closing area at the bottom.
        val bottom = AppUtils.getScreenHeight(app).toFloat()
        touch(overlay, MotionEvent.ACTION_MOVE, 80f, bottom)
        // Lets the window react to the move before the finger is lifted.
        AppHarness.settle()
        touch(overlay, MotionEvent.ACTION_UP, 80f, bottom)
        // Releasing inside the closing area makes the service stop itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun screenOffPausesThePlayer() {
        val floating = start()
        val playButton = floating.findViewById<View>(R.id.ivPlayButton)
        waitFor("playing") { !visible(playButton) }
        // The service pauses on the system screen-off broadcast, seen as the play button coming
        // back.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        waitFor("paused") { visible(playButton) }
    }
}
