/*
 * Runs the search screen. Typed text is debounced and sent to the presenter, and the suggestions
 * it returns arrive through showSuggestions. Picking a suggestion, pressing the keyboard's search
 * key, or a voice result all go through performSearch, which hides the suggestion bar and asks the
 * results fragment's presenter to search. A keyword from the launching intent is searched once the
 * fragment's view exists. The suggestDismissed flag decides whether tapping the suggestion bar
 * only hides it or leaves the screen.
 */
package com.brademex.floatingyoutube.screen.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import lib.adapter.only.OnItemClickListener
import lib.adapter.only.OnlyAdapter
import lib.adapter.only.ViewHolderFactory

import com.crashlytics.android.Crashlytics
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseActivity
import com.brademex.floatingyoutube.prefs.AnalyticsTracker
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.screen.search.suggest.SuggestViewHolder

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_searching.*

class SearchingActivity : BaseActivity<SearchSuggestView, SearchSuggestPresenter>(), SearchSuggestView {

    @Inject
    lateinit var presenter: SearchSuggestPresenter
    @Inject
    lateinit var analyticHelper: AnalyticsTracker

    private lateinit var searchResultFragment: SearchResultsFragment
    private lateinit var suggestAdapter: OnlyAdapter
    // When true, a tap on appbarSuggest hides the bar instead of closing the activity; only
    // setSuggestDismissed changes it.
    private var suggestDismissed: Boolean = false
    // Keyword from the launching intent; if it is blank, no search starts on its own.
    private var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searching)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition()
        }

        // Must run before connect and before anything else reads presenter or analyticHelper,
        // because both are lateinit.
        app.appcomponent.injectSearchingActivity(this)

        connect(presenter, this)

        // Runs before setupSearchFragment and setupViews, since both read keyword.
        readIntentKeyword()
        setupSearchFragment()

        setupViews()
        setupSuggestions()
    }

    private fun readIntentKeyword() {
        if (intent.hasExtra("EXTRACT_KEYWORD")) {
            keyword = intent.getStringExtra("EXTRACT_KEYWORD")
        }
    }

    private fun setupSearchFragment() {
        searchResultFragment = SearchResultsFragment()
        // The commit below does not add the fragment at once, so performSearch here would find it
        // not yet added; the search waits for the fragment's view instead.
        searchResultFragment.setOnViewCreatedCallback {
            if (keyword.isNotBlank()) {
                performSearch(keyword)
            }
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.searchResultContainer, searchResultFragment)
                .commit()
    }

    private fun setupViews() {
        ivBack.setOnClickListener { onBackPressed() }

        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                analyticHelper.logSearchByTyping(edtSearch.text.toString())
                performSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        edtSearch.requestFocus()

        layoutSearching.setOnClickListener { onBackPressed() }

        AppUtils.setAdjustPan(this)

        // A burst of typing yields one loadSuggestions call, 200 ms after the last change, and an
        // event equal to the previous one is dropped. Blank text still reaches the presenter, but
        // the spinner is shown only for non-blank text. Stream errors go to ErrorLogger.
        com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(edtSearch)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent> { event ->
                    if (edtSearch.text.isNotBlank()) {
                        progressbarSearch.visibility = View.VISIBLE
                    }
                    presenter.loadSuggestions(edtSearch.text.toString())
                }, ErrorLogger.instance)

        // This is set after subscribing, so the intent keyword also flows through the debounced
        // stream into loadSuggestions.
        edtSearch.setText(keyword)

        ivSearchVoice.setOnClickListener { startVoiceRecognition() }
    }


    private fun setupSuggestions() {
        suggestAdapter = OnlyAdapter.builder()
                .viewHolderFactory(SuggestionHolderFactory.instance)
                .onItemClickListener(OnItemClickListener { view, data, position ->
                    val suggestion = data as String
                    analyticHelper.logSearchByTyping(suggestion)
                    performSearch(suggestion)
                })
                .build()

        rcSuggest.setLayoutManager(LinearLayoutManager(this))
        rcSuggest.setAdapter(suggestAdapter)

        appbarSuggest.setOnClickListener {
            if (suggestDismissed) {
                appbarSuggest.visibility = View.GONE
            } else {
                onBackPressed()
            }
        }
    }


    override fun onBackPressed() {
        appbarSuggest.visibility = View.GONE
        super.onBackPressed()
        // The fade replaces the default exit animation and is set after super.onBackPressed has
        // begun finishing.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    // An empty keyword means the field's text is used: with "cats" typed, performSearch() searches
    // "cats", while performSearch("dogs") ignores the field. If the fragment is not yet added, the
    // views still switch but no search is sent.
    private fun performSearch(keyword: String = "") {
        appbarSuggest.visibility = View.GONE
        scrollSearchResult.visibility = View.VISIBLE
        AppUtils.hideKeyboard(this@SearchingActivity, edtSearch)

        val searchText = if (keyword == "") edtSearch.text.toString() else keyword
        if (searchResultFragment.isAdded) searchResultFragment.presenter
                .searchVideos(AppUtils.getCountryCode(this), searchText)
    }

    // Records the dismissal so the next tap on the bar only hides it, and hides the bar and the
    // keyboard right away.
    fun setSuggestDismissed(suggestDismissed: Boolean) {
        this.suggestDismissed = suggestDismissed
        appbarSuggest.visibility = View.GONE
        AppUtils.hideKeyboard(this@SearchingActivity, edtSearch)
    }

    private fun startVoiceRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_search_voice))
        // If starting the recognizer throws, for example when no app handles the intent, the
        // exception is logged and the tap does nothing else.
        try {
            // 11 is the request code of the voice search
            startActivityForResult(intent, 11)
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    // Presenter callback: shows the bar with the new list and hides the spinner that the text
    // stream turned on.
    override fun showSuggestions(suggestions: ArrayList<String>) {
        appbarSuggest.visibility = View.VISIBLE
        suggestAdapter.setItems(suggestions)
        progressbarSearch.visibility = View.GONE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful voice result that carries data is used. Every match is logged, but
        // only the first, the recognizer's top choice, is searched.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            val matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            analyticHelper.logSearchByVoice(matches)
            if (matches.isNotEmpty())
                performSearch(matches[0])
        }
    }

    companion object Navigator {

        /**
         * The keyword travels under the same extra key that readIntentKeyword reads.
         */
        fun createIntent(context: Context, keyword: String): Intent {
            return Intent(context, SearchingActivity::class.java).apply {
                putExtra("EXTRACT_KEYWORD", keyword)
            }
        }

    }

    // Error consumer for the text-change stream, so an error is logged to Crashlytics instead of
    // escaping from subscribe.
    class ErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Crashlytics.logException(t)
        }

        companion object {
            val instance = ErrorLogger()
        }
    }

    class SuggestionHolderFactory : ViewHolderFactory {
        /**
         * The adapter's nullable parent is asserted non-null, and viewType is ignored: every row
         * is a SuggestViewHolder.
         */
        override fun create(parent: ViewGroup?, viewType: Int): lib.adapter.only.BaseViewHolder {
            return createHolder(parent!!, viewType)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): SuggestViewHolder {
            return SuggestViewHolder.create(parent)
        }

        companion object {
            val instance = SuggestionHolderFactory()
        }
    }


}
