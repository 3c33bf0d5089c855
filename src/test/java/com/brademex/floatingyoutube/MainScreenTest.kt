/*
 * Robolectric tests of MainActivity's entry points and dialogs. Shared text intents come from
 * share(), speech results are fed back through the shadow activity, and dialog buttons are pressed
 * on the latest AlertDialog. The tests check which service or activity each path starts, the
 * toasts shown, and the rating flag kept in preferences. Most point the app at a closed port, so
 * no request succeeds and only local behaviour is observed.
 */
package com.brademex.floatingyoutube

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.speech.RecognizerIntent
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.search.SearchingActivity
import com.brademex.floatingyoutube.service.FloatingViewService
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The main screen: shared links, voice search, tabs, the overlay permission and the rating dialog. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Mimics another app sharing plain text, here a video link, to MainActivity.
     */
    private fun share(text: String) = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND)
        .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** Presses a button of the dialog last shown; its handler runs on the main looper. */
    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSharedLinkPlaysItsVideoAndABlankIdIsNotFound() {
        AppHarness.useServer()
        // vid010 comes from the path of the short link.
        val controller = Robolectric.buildActivity(MainActivity::class.java, share("https://youtu.be/vid010")).setup()
        // The service start carrying the looked-up video comes only after the API reply, hence the
        // wait.
        waitFor("the service") { shadowOf(app).peekNextStartedService()?.hasExtra("EXTRACT_VIDEO") == true }
        val played = shadowOf(app).nextStartedService.getParcelableExtra<AppVideo>("EXTRACT_VIDEO")!!
        // The title comes from the ApiStubServer's reply for vid010, not from the link.
        assertEquals("Fingerstyle guitar lesson", played.title)
        val screen = shadowOf(controller.get()).nextStartedActivity
        assertEquals(PlayingActivity::class.java.name, screen.component!!.className)
        assertEquals("vid010", screen.getParcelableExtra<AppVideo>("EXTRACT_VIDEO")!!.id)

        // newIntent hands a second share to the running activity; a link with an empty id shows
        // the toast and no request ending in id= is made.
        controller.newIntent(share("https://youtu.be/"))
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHarness.server.requests().none { it.endsWith("id=") })

        // Cleared so the next check sees only the toast from a newly created activity.
        ShadowToast.reset()
        // The same empty link at creation gives the same toast.
        Robolectric.buildActivity(MainActivity::class.java, share("https://youtu.be/")).setup()
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun voiceSearchFromHomeSearchesTheFirstRecognisedPhrase() {
        AppHarness.useServer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.ivSearchVoice.performClick()
        // The activity asked for speech recognition with a result request, and receiveResult
        // returns two candidates to it.
        val asked = shadowOf(main).nextStartedActivityForResult
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("prague", "plague"))
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, heard)
        val search = shadowOf(main).nextStartedActivity
        assertEquals(SearchingActivity::class.java.name, search.component!!.className)
        // Only the first candidate becomes the search keyword.
        assertEquals("prague", search.getStringExtra("EXTRACT_KEYWORD"))
    }

    @Test
    fun theBottomNavigationAndThePagerStayInStep() {
        AppHarness.useServerDown()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPagerHome)
        // Choosing a nav item moves the pager and moving the pager selects the item: setting is
        // page 2, later page 1 and home page 0.
        main.navigation.selectedItemId = R.id.navigation_setting
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(R.id.navigation_later, main.navigation.selectedItemId)
        main.navigation.selectedItemId = R.id.navigation_home
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun withoutOverlayPermissionOkOpensItsSettingsAndCancelCloses() {
        AppHarness.useServerDown()
        // Without setCanDrawOverlays(true) the activity shows the permission dialog on creation.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        press(DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(first).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        // The overlay settings screen opens for this app's package, and no service starts before
        // permission is granted.
        assertEquals("package:com.brademex.floatingyoutube", settings.dataString)
        assertNull(shadowOf(app).nextStartedService)

        // A second activity is needed because the first is now waiting on settings; Cancel there
        // shows a toast and finishes.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("The floating player will not work without this permission", ShadowToast.getTextOfLatestToast())
        assertTrue(second.isFinishing)
    }

    @Test
    fun withOverlayPermissionTheFloatingServiceStarts() {
        AppHarness.useServerDown()
        // With the permission granted there is no dialog and creation starts the service directly.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(FloatingViewService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun backAsksForARatingUntilTheStoreButtonWasUsed() {
        AppHarness.useServerDown()
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first back press shows the rating dialog instead of leaving.
        main.onBackPressed()
        // OK opens the store page, marks the dialog as shown and keeps the activity open.
        press(DialogInterface.BUTTON_POSITIVE)
        val store = shadowOf(main).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.brademex.floatingyoutube", store.dataString)
        assertTrue(AppPreferences.isRatingDialogShown(app))
        assertFalse(main.isFinishing)
        // With the flag set, back finishes at once.
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // Clearing the flag brings the dialog back, and its negative button only finishes.
        AppPreferences.setRatingDialogShown(app, false)
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        later.onBackPressed()
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(later.isFinishing)
    }
}
