/*
 * Exercises the queue and the play history end to end under Robolectric: state is seeded through
 * VideoQueueRepository or AppHarness, screens are built over it, and the stored rows are read back
 * through the Room DAOs. Repository writes finish in a callback, so each one flips a flag that the
 * test waits on before it reads. Direct DAO calls are wrapped in Rx on the io scheduler and
 * awaited, which keeps them off the test thread. Every test uses the single video pasta, whose id
 * the assertions expect to be vid001, so repeated writes meet the same rows.
 */
package com.brademex.floatingyoutube

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brademex.floatingyoutube.AppHarness.appDatabase
import com.brademex.floatingyoutube.AppHarness.choose
import com.brademex.floatingyoutube.AppHarness.historyIds
import com.brademex.floatingyoutube.AppHarness.menuOf
import com.brademex.floatingyoutube.AppHarness.queuedIds
import com.brademex.floatingyoutube.AppHarness.rowTexts
import com.brademex.floatingyoutube.AppHarness.video
import com.brademex.floatingyoutube.AppHarness.visible
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.data.AppPlaylist
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AnalyticsTracker
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository
import com.brademex.floatingyoutube.screen.queue.QueueFragment
import com.brademex.floatingyoutube.screen.search.SearchingActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The queue and the history in the app's Room database, through the screens that show them. */
@RunWith(RobolectricTestRunner::class)
class QueueAndHistoryTest {
    /**
     * The application's shadow records the services that the screens start, and that is how a
     * tapped row's video is read back.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val pasta = video(1, "Quick pasta dinner")

    /**
     * Built anew on each call; its writes go to appDatabase(), the same accessor the assertions
     * read through.
     */
    private fun repository() = VideoQueueRepository(appDatabase(), AnalyticsTracker(FloatingApp.instance))

    /**
     * Adds the video to the history and returns only after the completion callback has run, so a
     * read that follows sees the row.
     */
    private fun played(video: AppVideo) {
        var done = false
        repository().addToHistory(video) { done = true }
        waitFor("the history write") { done }
    }

    @Test
    fun theQueueTabListsQueuedVideosOrItsEmptyMessageAndItsMenuRemovesOne() {
        AppHarness.useServerDown()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Found by type among MainActivity's fragments; setup() has taken the activity through
        // resume, so the tab's view is expected to exist, and the !! fails the test if it does
        // not.
        val queueTab = controller.get().supportFragmentManager.fragments.first { it is QueueFragment }.view!!
        val status = queueTab.findViewById<View>(R.id.statusPlaylist)
        waitFor("the empty message") { visible(status) }
        assertEquals("You have not added a video to the queue", status.findViewById<TextView>(R.id.tvMessage).text)

        AppHarness.queue(pasta)
        // The row is queued after setup, so the test relies on a pause and resume making the tab
        // read the queue again.
        controller.pause().resume()
        val list = queueTab.findViewById<RecyclerView>(R.id.rcPlaylist)
        // Both conditions must hold at the same moment: the single row shows the pasta title and
        // the empty page is hidden.
        waitFor("the queued video") { rowTexts(list, R.id.tvTitle) == listOf("Quick pasta dinner") && !visible(status) }
        // Tapping a queued row starts a service with the video under EXTRACT_VIDEO, read from the
        // application's shadow, and opens PlayingActivity, read from the activity's shadow.
        list.getChildAt(0).performClick()
        assertEquals("vid001", shadowOf(app).nextStartedService.getParcelableExtra<AppVideo>("EXTRACT_VIDEO")!!.id)
        assertEquals(PlayingActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        // Choosing from the row's popup menu removes the queued video, after which the empty page
        // returns and the queue holds no ids.
        choose(menuOf(list.getChildAt(0)))
        waitFor("the empty message again") { visible(status) }
        assertEquals(emptyList<String>(), queuedIds())
    }

    @Test
    fun searchResultsOfferRemovalOnlyForAQueuedVideo() {
        // The video is only played, never queued, so it is stored in the database, yet the search
        // result's menu must still offer adding it.
        AppHarness.useServer()
        played(pasta)
        val search = Robolectric.buildActivity(SearchingActivity::class.java,
            SearchingActivity.createIntent(app, "pasta")).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.rcPlaylist)
        waitFor("the result") { results != null && results.childCount == 1 }
        val add = menuOf(results.getChildAt(0))
        assertEquals("Add to queue", add.menu.getItem(0).title)
        choose(add)
        waitFor("the queue write") { queuedIds() == listOf("vid001") }
        // The menu is built again for the same row after the write, and it now offers removal.
        assertEquals("Remove from queue", menuOf(results.getChildAt(0)).menu.getItem(0).title)
    }

    @Test
    fun theHomeHistoryBlockShowsPlayedVideosAndATapPlaysOne() {
        AppHarness.useServerDown()
        val empty = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the history load run before the check, so the hidden block reflects an empty
        // history rather than a load that has not happened yet.
        AppHarness.settle()
        assertEquals(View.GONE, empty.findViewById<View>(R.id.viewHistoryBlock).visibility)

        played(pasta)
        // A second activity is built after the history write so that its start sees the played
        // video.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val block = main.findViewById<View>(R.id.viewHistoryBlock)
        val list = block.findViewById<RecyclerView>(R.id.rcHorizontal)
        waitFor("the history block") { visible(block) && list.childCount == 1 }
        assertEquals(listOf("Quick pasta dinner"), rowTexts(list, R.id.tvTitle))

        list.getChildAt(0).performClick()
        assertEquals("vid001", shadowOf(app).nextStartedService.getParcelableExtra<AppVideo>("EXTRACT_VIDEO")!!.id)
        assertEquals(PlayingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun removingFromTheQueueKeepsTheHistoryOfTheSameVideo() {
        AppHarness.queue(pasta)
        played(pasta)
        // The same video is both queued and played; removing it from the queue must leave its
        // history entry in place.
        var removed = false
        repository().removeFromQueue(pasta) { removed = true }
        waitFor("the removal") { removed }
        assertEquals(emptyList<String>(), queuedIds())
        assertEquals(listOf("vid001"), historyIds())
    }

    @Test
    fun queueingPlayingOrStoringAVideoAgainReplacesItsRow() {
        AppHarness.queue(pasta)
        AppHarness.queue(pasta)
        played(pasta)
        played(pasta)
        // Each list has had two writes; storing the video row again with a new title must replace
        // rows rather than add them.
        Completable.fromAction { appDatabase().videoDao().insertVideo(video(1, "Pasta dinner")) }
            .subscribeOn(Schedulers.io()).blockingAwait()
        // One queue entry remains and it shows the new title, so the queue points at the replaced
        // video row, not at a second copy.
        assertEquals(listOf("Pasta dinner"),
            appDatabase().videoDao().getAllQueueVideos().subscribeOn(Schedulers.io()).blockingGet().map { it.title })
        assertEquals(listOf("vid001"), historyIds())
    }

    @Test
    fun theDatabaseOpensFreshAtVersion2() {
        // Reading the version through the open helper opens the database, and creates it when no
        // file exists yet.
        val version = io.reactivex.Single.fromCallable { appDatabase().openHelper.readableDatabase.version }
            .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(2, version)
    }

    @Test
    fun aVersion1DatabaseIsMigratedKeepingItsVideos() {
        // The database file is named by the app_name string; a version-1 database is written there
        // before the app opens it.
        val file = app.getDatabasePath(app.getString(R.string.app_name))
        file.parentFile!!.mkdirs()
        // Only the AppVideo table exists at version 1; the queue insert below needs what the
        // migration adds.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `AppVideo` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `duration` TEXT NOT NULL, `publishedAt` TEXT NOT NULL, `channelName` TEXT NOT NULL, `channelLogoUrl` TEXT NOT NULL, PRIMARY KEY(`id`))")
            v1.insert("AppVideo", null, ContentValues().apply {
                put("id", "vid001"); put("title", "Quick pasta dinner"); put("thumbUrl", ""); put("duration", "PT4M13S")
                put("publishedAt", "2019-02-02T01:15:30.000Z"); put("channelName", "Kitchen Corner"); put("channelLogoUrl", "")
            })
            // Marking the file as version 1 makes Room migrate it to version 2 on opening, instead
            // of creating the schema afresh.
            v1.version = 1
        }
        Completable.fromAction { appDatabase().playlistDao().insert(AppPlaylist("vid001", AppPlaylist.QUEUE)) }
            .subscribeOn(Schedulers.io()).blockingAwait()
        // The queued title can only come back if the video row written at version 1 survived the
        // migration.
        assertEquals(listOf("Quick pasta dinner"),
            appDatabase().videoDao().getAllQueueVideos().subscribeOn(Schedulers.io()).blockingGet().map { it.title })
    }
}
