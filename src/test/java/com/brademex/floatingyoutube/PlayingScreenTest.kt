/*
 * Robolectric tests of PlayingActivity against the ApiStubServer, some with FloatingViewService
 * running beside it. The screen is one vertical list, rcPlaying: row 0 shows the current video,
 * row 1 holds the horizontal queue list and row 2 the related-videos list. The helpers scroll that
 * list so a nested row is bound before it is read. The tests cover the queue menu on related rows,
 * the empty-queue button, playing a related video through the service, a queued successor after a
 * video ends, the window's layout while the screen is shown, and what resuming does once the
 * service has gone.
 */
package com.brademex.floatingyoutube

import android.content.Context
import android.content.pm.ActivityInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerImpl
import com.brademex.floatingyoutube.AppHarness.choose
import com.brademex.floatingyoutube.AppHarness.menuOf
import com.brademex.floatingyoutube.AppHarness.queuedIds
import com.brademex.floatingyoutube.AppHarness.rowTexts
import com.brademex.floatingyoutube.AppHarness.video
import com.brademex.floatingyoutube.AppHarness.visible
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.service.FloatingViewService
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The playing screen: current video, queue row, related videos, and its dealings with the service. */
@RunWith(RobolectricTestRunner::class)
class PlayingScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * vid009 from a guitar channel, so the server's related results are other guitar videos.
     */
    private val guitar = video(9, "Guitar chords for beginners", "Guitar Lessons Daily")

    @Before
    fun server() = AppHarness.useServer()

    @After
    fun clear() = AppHarness.resetEventBus()

    private fun open(video: AppVideo = guitar): ActivityController<PlayingActivity> =
        Robolectric.buildActivity(PlayingActivity::class.java, PlayingActivity.createIntent(app, video)).setup()

    private fun related(activity: PlayingActivity): RecyclerView {
        // Scrolling inside the wait keeps row 2 bound while related videos load; until then
        // rcVertical may be absent and counts as zero.
        waitFor("related videos") {
            activity.findViewById<RecyclerView>(R.id.rcPlaying).scrollToPosition(2)
            (activity.findViewById<RecyclerView>(R.id.rcVertical)?.childCount ?: 0) > 0
        }
        return activity.findViewById(R.id.rcVertical)
    }

    private fun queueRow(activity: PlayingActivity): RecyclerView {
        activity.findViewById<RecyclerView>(R.id.rcPlaying).scrollToPosition(1)
        // 50 ms of looper time lets the scroll bind the queue row.
        AppHarness.settle(50)
        return activity.findViewById(R.id.rcHorizontal)
    }

    private fun startService(): View {
        // Starts the service on the guitar video and returns the first window it added.
        Robolectric.buildService(FloatingViewService::class.java, FloatingViewService.createIntent(app, guitar))
            .create().startCommand(0, 1)
        return Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManagerImpl).views[0]
    }

    @Test
    fun showsTheVideoAndItsRelatedVideos() {
        val activity = open().get()
        val info = activity.findViewById<RecyclerView>(R.id.rcPlaying).getChildAt(0)
        // The info row shows exactly the title and the channel, in that order.
        assertEquals(listOf("Guitar chords for beginners", "Guitar Lessons Daily"), AppHarness.allTexts(info))
        val titles = rowTexts(related(activity), R.id.tvTitle)
        assertTrue(titles.toString(), titles.containsAll(listOf("Fingerstyle guitar lesson", "Blues guitar solo")))
        // The current video is left out of its own related list.
        assertTrue(titles.none { it == "Guitar chords for beginners" })
    }

    @Test
    fun aRowMenuAddsToOrRemovesFromTheQueueByMembership() {
        val activity = open().get()
        val row = related(activity).getChildAt(0)
        // While the video is not queued, the menu's first item offers to add it.
        val add = menuOf(row)
        assertEquals("Add to queue", add.menu.getItem(0).title)
        choose(add)
        waitFor("the queue row") { queueRow(activity).childCount == 1 }
        // The first related row is vid010.
        assertEquals(listOf("vid010"), queuedIds())

        val remove = menuOf(row)
        // The same row's menu now offers removal, so the label follows queue membership.
        assertEquals("Remove from queue", remove.menu.getItem(0).title)
        choose(remove)
        waitFor("the queue to empty") { queuedIds().isEmpty() }
    }

    @Test
    fun theEmptyQueuesButtonQueuesTheFirstRelatedVideo() {
        val activity = open().get()
        related(activity)
        val button = activity.findViewById<View>(R.id.btAction)
        // The button shows while the queue is empty.
        assertTrue(visible(button))
        button.performClick()
        // The button queues the first related video, which then appears as the queue row's only
        // title.
        waitFor("the queue row") { rowTexts(queueRow(activity), R.id.tvTitle) == listOf("Fingerstyle guitar lesson") }
        assertEquals(listOf("vid010"), queuedIds())
    }

    @Test
    fun tappingARelatedVideoPlaysIt() {
        val floating = startService()
        val player = floating.findViewById<YouTubePlayerView>(R.id.youtubePlayer)
        val activity = open().get()
        // Tapping a related row makes the service's player load it, and the info row switches to
        // it.
        related(activity).getChildAt(0).performClick()
        waitFor("the player to load it") { player.videoId == "vid010" }
        val info = activity.findViewById<RecyclerView>(R.id.rcPlaying).getChildAt(0)
        assertEquals("Fingerstyle guitar lesson", AppHarness.allTexts(info)[0])
    }

    @Test
    fun anEndedVideosQueuedSuccessorIsShownOnThePlayingScreen() {
        val floating = startService()
        val player = floating.findViewById<YouTubePlayerView>(R.id.youtubePlayer)
        val activity = open().get()
        waitFor("the player") { player.videoId == "vid009" }
        // Queued after the service began playing vid009, so it comes next when that video ends.
        AppHarness.queue(video(12, "Acoustic guitar song cover", "Guitar Lessons Daily"))
        player.endVideo()
        waitFor("the next video on screen") {
            AppHarness.allTexts(activity.findViewById<RecyclerView>(R.id.rcPlaying).getChildAt(0))[0] == "Acoustic guitar song cover"
        }
        assertEquals("vid012", player.videoId)
    }

    @Test
    fun thePopupFollowsThePlayingScreensVisibilityAndFullScreenTurnsIt() {
        val floating = startService()
        val overlay = floating.findViewById<View>(R.id.viewOverlay)
        val controller = open()
        // While the playing screen is shown, the window spans the full width and hides its
        // overlay.
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, (floating.layoutParams as WindowManager.LayoutParams).width)

        val player = floating.findViewById<YouTubePlayerView>(R.id.youtubePlayer)
        // Full screen turns the activity to landscape, and leaving full screen finishes it.
        player.enterFullScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().requestedOrientation)
        player.exitFullScreen()
        assertTrue(controller.get().isFinishing)

        // Pausing the screen returns the window to popup form, with the overlay shown and a
        // positive width.
        controller.pause()
        assertTrue(visible(overlay))
        assertTrue((floating.layoutParams as WindowManager.LayoutParams).width > 0)
        controller.stop().destroy()
        // Destroying the screen writes false under SHOW_PLAYING_ACTIVITY, and the default of true
        // makes a missing key fail this check.
        assertFalse(app.getSharedPreferences("FloatingYoutube", 0).getBoolean("SHOW_PLAYING_ACTIVITY", true))
    }

    @Test
    fun onceTheServiceHasStoppedResumingOpensTheMainScreen() {
        // The service is created and destroyed before the screen opens, so none is running.
        Robolectric.buildService(FloatingViewService::class.java).create().destroy()
        val activity = open().get()
        // Resuming then starts MainActivity and finishes the playing screen.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
