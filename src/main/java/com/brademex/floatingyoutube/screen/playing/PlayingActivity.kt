/*
 * Shows the playing video, the user's queue and the related videos in one RecyclerView, backed by
 * adapterItems. That list holds the current AppVideo at index 0, then an optional ContainerVideo
 * wrapping the queue, then a List of related videos last; ItemTypeResolver maps these items to
 * holders. onCreate reads the start video from the "EXTRACT_VIDEO" extra and asks the presenter to
 * load related and queued videos, which return through showRelatedVideos and showQueueVideos.
 * EventBus links the screen to other components: it registers in onResume and unregisters in
 * onStop, and it posts BooleanWrapper states and user-chosen videos. It reacts to VideoHolder,
 * EmptyHolder and BooleanHolder events.
 */
package com.brademex.floatingyoutube.screen.playing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import lib.adapter.only.OnlyAdapter
import lib.adapter.only.ViewHolderFactory

import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseActivity
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.entity.ContainerVideo
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.prefs.PopupMenuHelper
import com.brademex.floatingyoutube.holder.BooleanHolder
import com.brademex.floatingyoutube.holder.BooleanWrapper
import com.brademex.floatingyoutube.holder.EmptyHolder
import com.brademex.floatingyoutube.holder.VideoHolder
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.playing.adapter.HorizontalListHolder
import com.brademex.floatingyoutube.screen.playing.adapter.VerticalListHolder
import com.brademex.floatingyoutube.screen.playing.adapter.VideoInfoHolder
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository
import com.brademex.floatingyoutube.widgets.HorizontalListVideoView

import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_playing.*

class PlayingActivity : BaseActivity<PlayingView, PlayingPresenter>(),
        View.OnClickListener,
        VerticalListHolder.VerticalVideoClickListener,
        PlayingView,
        HorizontalListVideoView.ItemClickListener {

    // Last queue given to showQueueVideos by loadLocalVideos.
    private var queueVideos: List<AppVideo>? = null
    // Last list given to showRelatedVideos; onActionClick queues its first entry.
    private var relatedVideos: List<AppVideo>? = null
    // Reset to false in onResume; while it is true, onPause does not post the
    // BooleanWrapper(false) event.
    private var pauseEventSuppressed = false
    // Video shown at adapter index 0. It is null when the launching intent had no "EXTRACT_VIDEO"
    // extra, and then onCreate requests no data.
    private var currentVideo: AppVideo? = null
    @Inject
    lateinit var presenter: PlayingPresenter
    @Inject
    lateinit var databaseHelper: VideoQueueRepository

    // Mixed-type backing list, re-sent to adapter.setItems after every change, so its order
    // decides the view types shown.
    private val adapterItems = ArrayList<Any>()
    private lateinit var adapter: OnlyAdapter

    override fun showLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This flag is set here and cleared in onDestroy, so it is true only while the activity
        // exists.
        AppPreferences.setShowPlayingActivity(this, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playing)
        // Injection must come before connect(presenter, this) because presenter and databaseHelper
        // are lateinit.
        app.appcomponent.injectPlayingActivity(this)
        readVideoFromIntent()
        connect(presenter, this)
        // The adapter must be built before refreshCurrentVideoItem, which calls adapter.setItems.
        setupAdapter()
        refreshCurrentVideoItem()
        // Loads start only after the current video was placed at index 0, so adapterItems is
        // non-empty when showRelatedVideos reads its last element.
        currentVideo?.let {
            presenter.loadRelatedVideos(AppUtils.getCountryCode(this), it.id)
            presenter.loadLocalVideos()
        }
    }

    override fun onResume() {
        super.onResume()
        // If the service was stopped, this screen hands over to MainActivity, and the return skips
        // EventBus registration.
        if (AppPreferences.isStoppedService(this)) {
            startActivity(MainActivity.newIntent(this))
            finish()
            return
        }
        pauseEventSuppressed = false
        // onResume can repeat without onStop in between (pause then resume), and EventBus throws
        // when a subscriber registers twice, so the failure is only logged.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Announces that this screen is visible; onPause posts the matching false value.
        org.greenrobot.eventbus.EventBus.getDefault().post(BooleanWrapper(true))
    }

    override fun onClick(view: View?) {
        enterFullscreen()
    }

    private fun hideSystemUi() {
        // Assigning the flag replaces any other system UI visibility flags already set.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onPause() {
        super.onPause()
        if (!pauseEventSuppressed) {
            org.greenrobot.eventbus.EventBus.getDefault().post(BooleanWrapper(false))
        }
    }

    private fun refreshCurrentVideoItem() {
        currentVideo?.apply {
            // Only an AppVideo at index 0 is replaced; otherwise the video is inserted in front.
            // Example: [A, Container, List] becomes [B, Container, List], and [] becomes [B].
            if (adapterItems.size > 0 && adapterItems[0] is AppVideo) {
                adapterItems.removeAt(0)
            }
            adapterItems.add(0, this)
            adapter.setItems(adapterItems)
        }
    }

    private fun readVideoFromIntent() {
        // getParcelableExtra returns null when the extra is absent.
        currentVideo = intent.getParcelableExtra("EXTRACT_VIDEO")
    }

    override fun onVideoClick(video: AppVideo) {
        setCurrentVideo(video)
    }

    fun enterFullscreen() {
        // Forces landscape and hides the status bar; nothing in this class restores portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        hideSystemUi()
    }

    // A video pushed by another component is switched to without reposting it, unlike
    // setCurrentVideo.
    @org.greenrobot.eventbus.Subscribe
    fun onEndedVideoEvent(nextVideoEvent: VideoHolder) {
        switchToVideo(nextVideoEvent.appVideo)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onPressBackFromService(event: EmptyHolder) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity so the caller
        // receives it.
        setResult(1)
        super.onBackPressed()
    }

    // Used for user selections: after switching locally it posts the AppVideo on EventBus so
    // others follow.
    private fun setCurrentVideo(video: AppVideo) {
        currentVideo = video
        switchToVideo(video)
        org.greenrobot.eventbus.EventBus.getDefault().post(video)
    }

    // Updates item 0, refetches related videos for the new id, and drops the video from the queue.
    private fun switchToVideo(video: AppVideo) {
        currentVideo = video
        refreshCurrentVideoItem()
        presenter.loadRelatedVideos(AppUtils.getCountryCode(this), video.id)
        // The queue is reloaded only in the removal callback, so the shown queue no longer
        // contains the video being played.
        databaseHelper.removeFromQueue(video) {
            presenter.loadLocalVideos()
        }
    }

    // Queues the first related video, then shows a one-item queue built locally instead of
    // reloading it. Example: related [R1, R2] shows the queue [R1].
    override fun onActionClick() {
        if (relatedVideos != null) {
            if (relatedVideos!!.isNotEmpty()) {
                databaseHelper.addToQueue(relatedVideos!![0]) {
                    queueVideos = arrayListOf(relatedVideos!![0])
                    showQueueVideos(queueVideos)
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun onFullScreenEvent(fullScreenEvent: BooleanHolder) {
        // true enters fullscreen; false behaves like the back button.
        if (fullScreenEvent.enabled) {
            enterFullscreen()
        } else {
            onBackPressed()
        }
    }

    override fun onVideoSelected(video: AppVideo) {
        setCurrentVideo(video)
    }

    override fun showQueueVideos(videos: List<AppVideo>?) {
        // A null list is ignored and leaves the shown queue unchanged.
        if (videos != null) {
            queueVideos = videos
            // With only the current video present the container is appended; otherwise it goes to
            // index 1, replacing an existing ContainerVideo there, ahead of the related videos.
            if (adapterItems.size > 1) {
                // Example: [V] becomes [V, Q]; [V, List] becomes [V, Q, List]; [V, Q, List]
                // becomes [V, Q2, List].
                if (adapterItems[1] is ContainerVideo) {
                    adapterItems.removeAt(1)
                }
                adapterItems.add(1, ContainerVideo(videos))
                adapter.setItems(adapterItems)
            } else {
                adapterItems.add(ContainerVideo(videos))
                adapter.setItems(adapterItems)
            }
        }
    }

    override fun showRelatedVideos(videos: List<AppVideo>) {
        relatedVideos = videos
        // A trailing List of related videos is swapped for the new one. The list must be
        // non-empty, because index size - 1 is read.
        if (adapterItems[adapterItems.size - 1] is List<*>) {
            adapterItems.removeAt(adapterItems.size - 1)
        }
        adapterItems.add(adapterItems.size, videos)
        adapter.setItems(adapterItems)
        // Scrolls back to the top so the new video info at index 0 is visible.
        rcPlaying.layoutManager?.scrollToPosition(0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch carrying a video switches to it without reposting it on EventBus; intents
        // without the extra change nothing.
        if (intent != null && intent.hasExtra("EXTRACT_VIDEO")) {
            with(intent.getParcelableExtra<AppVideo>("EXTRACT_VIDEO")) {
                switchToVideo(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag set at the start of onCreate.
        AppPreferences.setShowPlayingActivity(this, false)
    }

    override fun onStop() {
        super.onStop()
        try {
            // Pairs with the registration in onResume, so events arrive only between onResume and
            // onStop.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onVideoClick(view: View, appVideo: AppVideo) {
        // If the lookup emits a stored entry, the menu offers removing that entry; if it signals
        // an error, the menu offers adding the clicked video.
        databaseHelper.findQueueEntry(appVideo).subscribe(
                Consumer { dbItem ->
                    showItemMenuFor(view, dbItem, R.string.remove_from_queue)
                },
                Consumer {
                    showItemMenuFor(view, appVideo, R.string.add_to_queue)
                })
    }

    // label is both the menu text and the action selector; any other label makes the menu do
    // nothing.
    private fun showItemMenuFor(view: View, video: AppVideo, label: Int) {
        PopupMenuHelper(view, {
            when (label) {
                R.string.remove_from_queue -> {
                    databaseHelper.removeFromQueue(video) {
                        presenter.loadLocalVideos()
                    }
                }
                R.string.add_to_queue -> {
                    databaseHelper.addToQueue(video) {
                        presenter.loadLocalVideos()
                    }
                }
            }
        }, label)
    }

    companion object Launcher {

        fun createIntent(context: Context, video: AppVideo?): Intent? {
            return Intent(context, PlayingActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets this intent start the activity from a non-activity
                // context such as a service.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (video != null) {
                    putExtra("EXTRACT_VIDEO", video)
                }
            }
        }

        /**
         * Wraps the launch intent in a PendingIntent (request code 0, no flags) and sends it at
         * once; cancellation is only logged.
         */
        fun sendLaunchIntent(context: Context, video: AppVideo?) {
            try {
                val pendingIntent = PendingIntent.getActivity(context, 0,
                        createIntent(context, video), 0)
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

        }
    }

    private fun setupAdapter() {
        // View types from ItemTypeResolver: 1 gives VideoInfoHolder, 2 gives HorizontalListHolder
        // for the queue container, and any other type gives VerticalListHolder. The activity is
        // the listener for all three.
        adapter = OnlyAdapter.builder()
                .viewTypeResolver(ItemTypeResolver)
                .viewHolderFactory(ViewHolderFactory { parent, type ->
                    when (type) {
                        1 -> VideoInfoHolder.create(parent, this@PlayingActivity)
                        2 -> HorizontalListHolder.create(parent, this@PlayingActivity)
                        else -> VerticalListHolder.create(parent, this@PlayingActivity)
                    }
                }).build()
        rcPlaying.apply {
            this.adapter = this@PlayingActivity.adapter
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@PlayingActivity)
        }
    }
}
