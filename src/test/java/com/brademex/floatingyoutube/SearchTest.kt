/*
 * Opens the search screen through its intent and checks that each way of starting a search ends in
 * titled rows on the result list: a typed suggestion, the keyboard's search key, a keyword passed
 * at opening and a voice result. Every test talks to the server that server() sets up before it
 * runs. Results are read by waiting until the list has at least one row and then taking the row
 * titles.
 */
package com.brademex.floatingyoutube

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import com.brademex.floatingyoutube.AppHarness.rowTexts
import com.brademex.floatingyoutube.AppHarness.visible
import com.brademex.floatingyoutube.AppHarness.waitFor
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.search.SearchingActivity
import kotlinx.android.synthetic.main.activity_searching.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The search screen against the API stand-in: suggestions, keyboard, suggestion and voice search. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun server() = AppHarness.useServer()

    /**
     * An empty keyword opens the screen without a search; a given keyword is searched at once, as
     * aKeywordGivenAtOpeningIsSearched shows.
     */
    private fun open(keyword: String = ""): SearchingActivity =
        Robolectric.buildActivity(SearchingActivity::class.java,
            SearchingActivity.createIntent(RuntimeEnvironment.getApplication(), keyword)).setup().get()

    /**
     * Returns the titles as soon as any row is present, so callers compare the whole list that is
     * laid out at that moment.
     */
    private fun results(activity: SearchingActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rcPlaylist)
        waitFor("search results") { list != null && list.childCount > 0 }
        return rowTexts(list, R.id.tvTitle)
    }

    @Test
    fun typingShowsSuggestionsAndATappedOneIsSearched() {
        val activity = open()
        // Setting the text alone is enough to ask for suggestions; the suggestion rows carry the
        // lowercase query, while the result rows carry video titles.
        activity.edtSearch.setText("guitar ch")
        waitFor("suggestions") { activity.rcSuggest.childCount > 0 }
        assertTrue(visible(activity.appbarSuggest))
        assertEquals(listOf("guitar chords for beginners"), rowTexts(activity.rcSuggest, R.id.tvSuggestText))

        // Tapping a suggestion searches its text and brings up the result scroll view.
        activity.rcSuggest.getChildAt(0).performClick()
        assertEquals(listOf("Guitar chords for beginners"), results(activity))
        assertTrue(visible(activity.scrollSearchResult))
    }

    @Test
    fun theKeyboardsSearchShowsResultsAndAnEmptyQueryAsksNoSuggestions() {
        val activity = open()
        // An empty text must send no suggestion request: the check looks for a suggest URL that
        // ends in an empty q parameter among the requests the server has seen.
        activity.edtSearch.setText("")
        AppHarness.settle()
        assertTrue(AppHarness.server.requests().none { it.contains("/complete/search") && it.endsWith("q=") })

        activity.edtSearch.setText("yoga")
        // onEditorAction with the search action is how the keyboard's search key reaches the
        // screen.
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("Yoga for beginners", "Evening yoga to relax"), results(activity))

        // The second row is tapped, so the check proves that the tapped row's own video is handed
        // to the service, not simply the first one.
        activity.findViewById<RecyclerView>(R.id.rcPlaylist).getChildAt(1).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals("Evening yoga to relax", started.getParcelableExtra<AppVideo>("EXTRACT_VIDEO")!!.title)
        assertEquals(PlayingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aKeywordGivenAtOpeningIsSearched() {
        assertEquals(listOf("Learn SQL basics"), results(open("sql")))
    }

    @Test
    fun voiceSearchSearchesTheFirstRecognisedPhrase() {
        val activity = open()
        activity.ivSearchVoice.performClick()
        // The mic button asks the speech recognizer for a result; the test answers with two
        // phrases, and only the first one is searched.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("lisbon", "lesson"))
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard)
        assertEquals(listOf("Walking tour of Lisbon"), results(activity))
    }
}
