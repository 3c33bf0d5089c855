/*
 * Test support shared by the Robolectric suites. It builds one ApiStubServer lazily and points the
 * app at it, at a closed port, or at a port that accepts connections and never replies, all
 * through the floating.api.server system property, which must be set before the screen or service
 * under test makes its request. waitFor and settle step the main looper in 20 ms slices while real
 * time passes, so Rx work on background threads can deliver its results to the main thread. The
 * other helpers read the queue and history tables, queue videos through the app's own repository,
 * build sample videos and drive the row menus.
 */
package com.brademex.floatingyoutube

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AnalyticsTracker
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubserver.ApiStubServer
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** Shared by the tests: the API stand-in server, the setting that points the app at it, waiting. */
object AppHarness {
    /**
     * Built on first use and then shared by every test in the run; it is given port 0, and the app
     * learns where it listens only through url().
     */
    val server: ApiStubServer by lazy { ApiStubServer(0, File(ApiStubServer.DEFAULT_DATA)) }

    fun useServer() {
        System.setProperty("floating.api.server", server.url())
    }

    /** Points the app at a port on this machine where nothing listens. */
    fun useServerDown() {
        // Binds a free port only to learn its number and closes it at once, so connections there
        // are refused unless something else takes the port in the meantime.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("floating.api.server", "http://127.0.0.1:$port")
    }

    /** Held here, so that the collector never closes it while a test waits on it. */
    private val silent: ServerSocket by lazy { ServerSocket(0) }

    /** Points the app at a port on this machine that takes connections and never answers. */
    fun useServerSilent() {
        // The lazy socket is bound but never accepts, so a connection can be made and no reply
        // ever comes.
        System.setProperty("floating.api.server", "http://127.0.0.1:${silent.localPort}")
    }

    /** Runs the main looper, its clock moving on, while background work finishes. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // Gives up after 10 seconds of real time and fails with the name of what was awaited.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // idleFor moves the main looper's clock 20 ms ahead and runs posts that fall due,
            // including delayed ones; the short sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Unlike waitFor, it has no condition and runs the looper for a fixed real time (300 ms by
     * default), for checks that something did not happen.
     */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** The texts of the views with this id in each row of the list, top to bottom. */
    fun rowTexts(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** Subscribers left on the default event bus by one test must not hear the next one's events. */
    fun resetEventBus() {
        // Clears the static default instance by reflection, so the next EventBus.getDefault()
        // builds a fresh bus with no subscribers.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    fun appDatabase(): AppDatabase = FloatingApp.instance.appDatabase

    /**
     * Runs the query on the io scheduler and blocks the test thread until the list arrives.
     */
    fun queuedIds(): List<String> =
        appDatabase().videoDao().getAllQueueVideos().subscribeOn(Schedulers.io()).blockingGet().map { it.id }

    fun historyIds(): List<String> =
        appDatabase().videoDao().getAllHistoryVideos().subscribeOn(Schedulers.io()).blockingGet().map { it.id }

    /** Queues a video the way the app does, and waits for the write. */
    fun queue(video: AppVideo) {
        var done = false
        // The callback sets done once the repository finishes the write, and waitFor then drives
        // the looper until it has.
        VideoQueueRepository(appDatabase(), AnalyticsTracker(FloatingApp.instance)).addToQueue(video) { done = true }
        waitFor("the queue write") { done }
    }

    /**
     * The id is zero-padded to three digits, so 9 gives vid009; the duration PT4M13S shows as
     * 04:13.
     */
    fun video(number: Int, title: String, channel: String = "Kitchen Corner") =
        AppVideo("vid%03d".format(number), title, "", "PT4M13S", "2019-02-02T01:15:30.000Z", channel, "")

    /** Opens the menu of a list row and returns it. */
    fun menuOf(row: View): PopupMenu {
        // Remembers the popup that existed before the click, so the wait below passes only for a
        // menu opened by this click.
        val before = ShadowPopupMenu.getLatestPopupMenu()
        row.findViewById<View>(R.id.ivMenu).performClick()
        waitFor("the row menu") { ShadowPopupMenu.getLatestPopupMenu().let { it != null && it !== before } }
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    /**
     * Invokes the listener for the first item, as if the user had picked it.
     */
    fun choose(menu: PopupMenu) = shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))

    fun visible(view: View): Boolean = view.visibility == View.VISIBLE

    /**
     * Walks the view tree depth first and collects each TextView's text in child order; other leaf
     * views add nothing.
     */
    fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
