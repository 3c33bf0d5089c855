/*
 * Hosts the home screen: a three-tab pager kept in step with a bottom navigation bar, a search bar
 * and voice search that both lead to the search screen, and the start of the floating player
 * service once overlay drawing is allowed. A shared text intent, received at creation or through
 * onNewIntent, yields a video id that is passed to the presenter. The presenter answers through
 * showVideo, showNotFound or showError. showVideo either starts the floating service with the
 * video or posts it on the EventBus when the service already runs, and then opens the playing
 * screen. Pressing back may first ask the user for a rating.
 */
package com.brademex.floatingyoutube.screen.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseActivity
import com.brademex.floatingyoutube.base.BaseFragment
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AnalyticsTracker
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.screen.misc.SettingsFragment
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.queue.QueueFragment
import com.brademex.floatingyoutube.screen.home.tabs.HomePagerAdapter
import com.brademex.floatingyoutube.screen.search.SearchingActivity
import com.brademex.floatingyoutube.service.FloatingViewService
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Locale
import javax.inject.Inject

class MainActivity: BaseActivity<VideoDetailView, VideoDetailPresenter>(), VideoDetailView {
    /**
     * Called when the activity is first created. 
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Injection must come before connect and attachView, because both read the lateinit
        // presenter, which throws if it is read before it is set.
        app.appcomponent.injectMainActivity(this)
        connect(presenter, this)
        // The view is attached here, not only in onStart, because the presenter may answer
        // handleIntent at once (a blank id).
        presenter.attachView(this)

        val intent = getIntent()
        if (intent != null) handleIntent(intent)
        // Stores false for the stopped-service preference each time this screen is created.
        AppPreferences.setStoppedService(this, false)
        navigation.setOnNavigationItemSelectedListener(navigationListener)
        setupViewPager()
        checkOverlayPermission()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The search bar is passed as a shared element under its transition name (empty if it has
        // none) so the search screen can animate from it; the search opens with an empty query.
        lnSearchBar.setOnClickListener {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, lnSearchBar, ViewCompat.getTransitionName(lnSearchBar).orEmpty())
            startActivity(SearchingActivity.createIntent(this, ""), options.toBundle())
            // Zero resources turn off the default window animation, leaving only the
            // shared-element transition.
            overridePendingTransition(0, 0)
        }

        ivSearchVoice.setOnClickListener {
            startVoiceSearch()
        }
    }

    /**
     * Only ACTION_SEND with type text/plain is handled; every other intent is ignored.
     */
    private fun handleIntent(intent: Intent) {
        val action = intent.action
        val type = intent.type
        if ( Intent.ACTION_SEND == action ) {
            if (!type.isNullOrEmpty() && "text/plain" == type) {
                val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                // Takes the text after the last slash as the video id: a shared link ending in
                // "/abc123" gives "abc123". Text with no slash is used whole, and a trailing slash
                // gives an empty id.
                sharedVideoId = sharedText.split("/").last()
                presenter.loadVideoDetail(sharedVideoId, AppUtils.getCountryCode(this))
                Log.d("Share", sharedVideoId)
            }
        }
    }

    /**
     * Last id taken from a shared intent; each new share replaces it.
     */
    private var sharedVideoId = ""

    @Inject
    lateinit var analyticHelper: AnalyticsTracker

    @Inject
    lateinit var presenter: VideoDetailPresenter
    private fun startFloatingService() {
        startService(Intent(this@MainActivity, FloatingViewService::class.java))
    }

    private fun setupViewPager() {
        with(viewPagerHome){
            // Keeps up to three pages on each side alive, so none of the three tab fragments is
            // destroyed by swiping.
            offscreenPageLimit = 3
            adapter = HomePagerAdapter(supportFragmentManager,
                    *arrayOf<BaseFragment<*, *>>(HomeFragment(), QueueFragment(), SettingsFragment()))
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Mirrors swipes onto the bottom bar. Setting selectedItemId also calls
                // navigationListener, which asks the pager for the page it already shows.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> navigation.selectedItemId = R.id.navigation_home
                        1 -> navigation.selectedItemId = R.id.navigation_later
                        2 -> navigation.selectedItemId = R.id.navigation_setting
                    }
                }
            })
        }
    }

    private fun checkOverlayPermission() {
        // Before Android M the overlay permission is granted at install, so the service starts at
        // once; from M on it starts here only if canDrawOverlays is already true.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startFloatingService()
        } else {
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog)
                        .setTitle(R.string.text_request_permission)
                        .setMessage(R.string.text_request_permission_description)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            // If the user does not hold the "Alert Window" permission,
                            // goto the system setting to open that permission first
                            dialog.dismiss()
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName))
                            // Request code 11 routes the outcome of the settings screen back to
                            // onActivityResult.
                            startActivityForResult(intent, 11)
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                            dialog.dismiss()
                            Toast.makeText(this@MainActivity,
                                    getString(R.string.floating_player_will_not_work),
                                    Toast.LENGTH_LONG).show()
                            // Declining closes the home screen, because the floating player cannot
                            // run without this permission.
                            finish()
                        }
                        .create()
                        .show()
            } else {
                startFloatingService()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The overlay permission screen and the voice search share request code 11
        when (requestCode) {
            11 -> {
                // Only a successful result that carries data is handled. The whole list of
                // recognized phrases goes to analytics, and the first phrase becomes the search
                // query.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                        analyticHelper.logSearchByVoice(keywords = results)
                        startActivity(SearchingActivity.createIntent(this, results[0]))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is stopped along with this screen unless the isShowAVideo preference is
        // true.
        if (!AppPreferences.isShowAVideo(this@MainActivity)) stopService(Intent(this@MainActivity, FloatingViewService::class.java))
    }

    override fun onBackPressed() {
        // The rating dialog appears on every back press until the store button is chosen. That
        // button only opens the store and stores the flag, so the screen stays open; "later"
        // dismisses the dialog and leaves.
        if (AppPreferences.isRatingDialogShown(this@MainActivity)) {
            super.onBackPressed()
        } else
        AlertDialog.Builder(this@MainActivity, R.style.AppDialog)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.review_and_feedback_to_me))
                .setMessage(getString(R.string.please_rate_and_feedback))
                .setPositiveButton(getString(R.string.go_store_do_not_show_again)) { _, _ ->
                    AppUtils.openPlayStore(this@MainActivity, "com.brademex.floatingyoutube")
                    AppPreferences.setRatingDialogShown(this@MainActivity, true)
                }
                .setNegativeButton(getString(R.string.later)) { dialog, _ ->
                    dialog.dismiss()
                    super.onBackPressed()
                }
                .show()
    }


    private fun startVoiceSearch() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // Asks for recognition in the device's default language, given as a language tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_search_voice))
        // startActivityForResult throws when no speech recognizer can handle the intent; the
        // exception is only logged to Crashlytics, so the tap then does nothing.
        try {
            startActivityForResult(intent, 11)
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Maps each bottom item to pager index 0, 1 or 2 and returns true so that item shows as
     * selected; any other id returns false.
     */
    private val navigationListener = object: BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    viewPagerHome.setCurrentItem(0, true)
                    return true
                }
                R.id.navigation_later -> {
                    viewPagerHome.setCurrentItem(1, true)
                    return true
                }
                R.id.navigation_setting -> {
                    viewPagerHome.setCurrentItem(2, true)
                    return true
                }
            }
            return false
        }
    }

    companion object IntentFactory {
        /**
         * NEW_TASK together with CLEAR_TASK clears the existing task before this screen starts, so
         * it becomes the only activity in a fresh task. NEW_TASK also lets a non-activity context
         * start it.
         */
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    override fun showVideo(appVideo: AppVideo) {
        analyticHelper.logShared()
        // When the service is not running, the video is handed over in the start intent; when it
        // is running, the video is posted on the default EventBus instead. In both cases the
        // playing screen is then opened.
        if (!AppUtils.isServiceRunning(this, FloatingViewService::class.java)) {
            startService(FloatingViewService.createIntent(this, appVideo))
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(appVideo)
        }
        startActivity(PlayingActivity.createIntent(this, appVideo))
    }

    override fun showNotFound() {
        Toast.makeText(this, R.string.video_not_found, Toast.LENGTH_LONG).show()
    }

    override fun showError() {
        Toast.makeText(this, R.string.an_error_occurred, Toast.LENGTH_LONG).show()
    }

}
