/*
 * Robolectric tests of the splash and home screens, run against the ApiStubServer or an address
 * that fails. The splash tests run SplashActivity until it finishes, then start MainActivity from
 * the intent it launched, so home's guide button opens whatever link the splash fetched. Other
 * tests build MainActivity directly and watch the popular list and the status page with its
 * loading and message panes; one checks that leaving the screen disposes a request still waiting
 * for an answer. The last test follows the view-more link into the full list and its paging.
 */
package com.brademex.floatingyoutube

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brademex.floatingyoutube.AppHarness.rowTexts
import com.brademex.floatingyoutube.AppHarness.visible
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.screen.fullplaylist.FullPlaylistActivity
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.splash.SplashActivity
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab against the API stand-in: guide button, popular list and its states, full list. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Home is started from the splash's own launch intent, so it keeps whatever the splash passed
     * along or stored.
     */
    private fun startFromSplash(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash finishes after its config request whether or not the request succeeds, as the
        // server-down test relies on.
        waitFor("the splash to finish") { splash.isFinishing }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    @Test
    fun splashStoresTheGuideLinkWhichHomeOpens() {
        AppHarness.useServer()
        val main = startFromSplash()
        val guide = main.findViewById<View>(R.id.fabYoutube)
        assertTrue(visible(guide))
        guide.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The ApiStubServer's config carries this guide link, and the splash stored it for home to
        // open.
        assertEquals("https://example.com/floating-player-guide", opened.dataString)
    }

    @Test
    fun withoutConfigTheSplashStillOpensHomeAndTheGuideButtonStaysHidden() {
        AppHarness.useServerDown()
        val main = startFromSplash()
        // The config request failed, so there is no link and the button stays GONE.
        assertEquals(View.GONE, main.findViewById<View>(R.id.fabYoutube).visibility)
    }

    /** Starts the main screen against the API stand-in and waits for its home list. */
    private fun openHomeList(): Pair<MainActivity, RecyclerView> {
        AppHarness.useServer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rcHome)
        // Waits for bound rows, not just for items in the adapter.
        waitFor("the home list") { list.childCount > 0 }
        return main to list
    }

    @Test
    fun homeListsPopularVideosWithTitleChannelAndDuration() {
        val (main, list) = openHomeList()
        val first = list.getChildAt(0)
        assertEquals("Quick pasta dinner", first.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("Kitchen Corner", first.findViewById<TextView>(R.id.tvChannelName).text)
        // 01:02:03 is the hh:mm:ss form, so this video runs over an hour.
        assertEquals("01:02:03", first.findViewById<TextView>(R.id.tvDuration).text)
        // The status page hides once the list has content, and the view-more link shows.
        assertFalse(visible(main.findViewById(R.id.statusHomePage)))
        assertTrue(visible(main.findViewById(R.id.tvViewMore)))
    }

    @Test
    fun homeShowsLoadingWhileTheServerHasNotAnsweredAndLeavingDropsTheRequest() {
        // The port accepts the connection but never answers, so the request stays pending.
        AppHarness.useServerSilent()
        val requests = ArrayList<Disposable>()
        // Records each LambdaObserver subscribed during setup, that is, each subscription made
        // with callbacks; the hook is reset at once so later subscriptions are not recorded.
        RxJavaPlugins.setOnObservableSubscribe { _, observer -> observer.also { if (it is LambdaObserver<*>) requests.add(it) } }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        RxJavaPlugins.reset()
        val main = controller.get()
        val status = main.findViewById<View>(R.id.statusHomePage)
        waitFor("the status page") { visible(status) }
        assertTrue(visible(status.findViewById(R.id.flLoading)))
        // While waiting, the loading pane is shown and the message pane is hidden.
        assertFalse(visible(status.findViewById(R.id.flMessage)))

        main.finish()
        // Running the rest of the lifecycle is what must dispose the pending request.
        controller.pause().stop().destroy()
        // Setup made exactly one request, and destroying the activity disposed it.
        assertEquals(1, requests.size)
        assertTrue(requests[0].isDisposed)
    }

    @Test
    fun homeShowsTheErrorMessageWhenTheServerIsDown() {
        AppHarness.useServerDown()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val status = main.findViewById<View>(R.id.statusHomePage)
        waitFor("the error message") { visible(status.findViewById(R.id.flMessage)) }
        // A refused connection reaches the screen as this generic message.
        assertEquals("An error occurred", status.findViewById<TextView>(R.id.tvMessage).text)
    }

    @Test
    fun viewMoreOpensTheFullListWhichLoadsTheNextPageAtItsEnd() {
        val main = openHomeList().first
        main.findViewById<View>(R.id.tvViewMore).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FullPlaylistActivity::class.java.name, intent.component!!.className)

        val full = Robolectric.buildActivity(FullPlaylistActivity::class.java, intent).setup().get()
        val list = full.findViewById<RecyclerView>(R.id.rcFullPlaylist)
        // The adapter holds 40 items only after a second page is appended, and the server saw a
        // most-popular request with pageToken=30.
        waitFor("the next page") { list.adapter!!.itemCount == 40 }
        assertTrue(AppHarness.server.requests().any { it.contains("chart=mostPopular") && it.contains("pageToken=30") })
        // Scrolls back so the first row is bound again and its title can be read.
        list.scrollToPosition(0)
        waitFor("the first row") { rowTexts(list, R.id.tvTitle).contains("Quick pasta dinner") }

        // Scrolling to the last row again must leave the count at 40, so no third page is
        // appended.
        list.scrollToPosition(39)
        AppHarness.settle()
        assertEquals(40, list.adapter!!.itemCount)
    }
}
