/*
 * Runs a YouTube player inside a system overlay window that shows either full width, while the
 * playing activity is visible, or as a smaller draggable popup. A video arrives through the start
 * intent extra or an EventBus post and is stored until the player reports ready; it is then moved
 * from the queue to history and loaded. When a video ends, the first queued video is played next.
 * BooleanWrapper events switch the window between its two layouts. In popup mode, touches on the
 * overlay drag the window, a tap opens the playing activity, and dropping the window on the bottom
 * band stops the service. A screen-off broadcast pauses playback.
 */
package com.brademex.floatingyoutube.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.cantrowitz.rxbroadcast.RxBroadcast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AnalyticsTracker
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.holder.BooleanHolder
import com.brademex.floatingyoutube.holder.BooleanWrapper
import com.brademex.floatingyoutube.holder.VideoHolder
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository
import com.brademex.floatingyoutube.widgets.CloseFloatingView
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView
import javax.inject.Inject
import rx.Subscription
import rx.functions.Action1

class FloatingViewService : Service() {

    @Inject
    lateinit var databaseHelper: VideoQueueRepository
    @Inject
    lateinit var analyticHelper: AnalyticsTracker

    private var windowManager: WindowManager? = null
    private lateinit var floatingView: ConstraintLayout
    private lateinit var viewOverlay: View
    private lateinit var playButton: ImageView

    /**
     * The current or pending video, set by the start intent or by onEventPlayVideo and consumed by
     * startPlayback.
     */
    private var video: AppVideo? = null
    private lateinit var youTubePlayerView: YouTubePlayerView
    /**
     * Becomes true only in onReady; before that, onEventPlayVideo just stores the video and
     * onReady starts it later.
     */
    private var ready: Boolean = false

    private var duration: Int = 0
    private lateinit var closingView: CloseFloatingView
    private lateinit var bus: EventBus
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Follows the player state from onStateChange, and togglePlayback also flips it right away.
     */
    private var playing: Boolean = false
    private var subscription: Subscription? = null
    /**
     * Starts true, which matches the full-width params that addFloatingWindow uses first.
     */
    private var playingActivityVisible = true
    /**
     * The touch listener changes x and y on whichever object this field holds at the time, so
     * updateLayoutParams swaps in the new object to keep dragging in step with the window.
     */
    private lateinit var params: WindowManager.LayoutParams

    override fun onCreate() {
        super.onCreate()

        bus = EventBus.getDefault()
        bus.register(this)

        // Injection must happen before setupPlayer, because startPlayback uses databaseHelper and
        // analyticHelper.
        FloatingApp.instance.appcomponent.injectFloatingViewService(this)

        // The lateinit views must exist before addFloatingWindow and setupPlayer touch them.
        inflateViews()
        addFloatingWindow()
        setupPlayer()

        observeScreenOff()
    }

    private fun observeScreenOff() {
        // The subscription is kept so onDestroy can stop listening for screen-off broadcasts.
        subscription = RxBroadcast.fromBroadcast(this, IntentFilter(Intent.ACTION_SCREEN_OFF))
                .subscribe( object : Action1<Intent>{
                    override fun call(intent: Intent) {
                        youTubePlayer?.pause()
                    }
                })
    }

    @SuppressLint("InflateParams")
    private fun inflateViews() {
        val layoutInflater = LayoutInflater.from(this)
        floatingView = layoutInflater.inflate(R.layout.layout_youtube_player, null) as ConstraintLayout
        youTubePlayerView = floatingView.findViewById(R.id.youtubePlayer)
        viewOverlay = floatingView.findViewById(R.id.viewOverlay)
        playButton = floatingView.findViewById(R.id.ivPlayButton)
        closingView = CloseFloatingView(this)

        val point = IntArray(2)
        closingView.getLocationOnScreen(point)
    }

    /**
     * Does nothing while video is null. Removing the video from the queue is what lets
     * loadLatestVideo take the following item next time.
     */
    private fun startPlayback() {
        video?.let {
            databaseHelper.removeFromQueue(it)
            databaseHelper.addToHistory(it)

            duration = AppUtils.parseDurationToSeconds(it.duration)
            // Loads the video from zero seconds; youTubePlayer is assigned in onReady just before
            // the first call.
            youTubePlayer?.loadVideo(it.id, 0f)
            floatingView.visibility = View.VISIBLE

            AppPreferences.setShowAVideo(this, true)

            analyticHelper.logPlayVideo()
        }
    }

    private fun setupPlayer() {
        youTubePlayerView.initialize(object : YouTubePlayerInitListener {
            override fun onInitSuccess(initializedYouTubePlayer: YouTubePlayer) {
                initializedYouTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady() {
                        super.onReady()
                        ready = true
                        playing = true
                        // Assigned before startPlayback so that the loadVideo call reaches the
                        // player.
                        youTubePlayer = initializedYouTubePlayer
                        startPlayback()
                    }

                    override fun onStateChange(state: Int) {
                        super.onStateChange(state)
                        // 1 is the playing state
                        playing = state == 1
                        if (playing) playButton.visibility = View.GONE
                        else playButton.visibility = View.VISIBLE

                        // 0 is the ended state
                        if (state == 0) {
                            // Automatically moves on to the head of the queue when the current
                            // video ends.
                            loadLatestVideo()
                        }
                    }


                    override fun onError(error: Int) {
                        super.onError(error)
                        analyticHelper.logPlayerError(error)
                    }
                })
            }
        }, true)

        youTubePlayerView.addFullScreenListener(FullscreenListener())
        // The fullscreen button is hidden, so FullscreenListener is only invoked if the player
        // enters fullscreen some other way.
        youTubePlayerView.playerUIController.showFullscreenButton(false)
    }

    private fun loadLatestVideo() {
        // Takes only the first queued video; if the queue is empty, nothing happens and playback
        // stays ended. The VideoHolder post lets other subscribers learn which video is current.
        databaseHelper.getQueueVideos().subscribe({ videos ->
            if (!videos.isEmpty()) {
                onEventPlayVideo(videos[0])
                EventBus.getDefault().post(VideoHolder(videos[0]))
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * The local flag flips at once, and the next onStateChange later overwrites it with the
     * player's real state.
     */
    private fun togglePlayback() {
        if (playing) youTubePlayer?.pause()
        else youTubePlayer?.play()

        playing = !playing
    }

    /**
     * Also called directly by loadLatestVideo, not only through the bus.
     */
    @Subscribe
    fun onEventPlayVideo(video: AppVideo) {
        this.video = video
        if (ready) startPlayback()
    }


    @Subscribe
    fun onShowPlayingActivity(showPlayingActivityEvent: BooleanWrapper) {
        // enabled true means the activity is visible: full width, overlay hidden and transparent
        // background. false gives the shadowed popup, where the visible overlay takes the touches.
        this.playingActivityVisible = showPlayingActivityEvent.enabled

        if (showPlayingActivityEvent.enabled) {
            viewOverlay.visibility = View.GONE
            floatingView.setBackgroundResource(android.R.color.transparent)
            floatingView.setPadding(0, 0, 0, 0)
        } else {
            // Padding is in raw pixels, leaving room for the shadow background.
            floatingView.setPadding(4, 2, 4, 2)
            viewOverlay.visibility = View.VISIBLE
            floatingView.setBackgroundResource(R.drawable.bg_black_shadow)
        }

        updateLayoutParams()
    }

    private fun addFloatingWindow() {
        // The full-width layout used while the playing activity is visible.
        params = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager!!.addView(floatingView, params)

        // The overlay is GONE in full-width mode, so dragging and tap handling only apply to the
        // popup.
        viewOverlay.setOnTouchListener(object : View.OnTouchListener {

            private var initialX: Int = 0
            private var initialY: Int = 0
            private var initialTouchX: Float = 0f
            private var initialTouchY: Float = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {

                        // Stores the window and finger positions so that MOVE events can apply
                        // deltas from here.
                        initialX = params.x
                        initialY = params.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // A gesture counts as a tap only when the finger moved less than 10 px on
                        // both axes; for example, a 4 px by 3 px move is a tap.
                        val offsetX = Math.abs((event.rawX - initialTouchX).toInt())
                        val offsetY = Math.abs((event.rawY - initialTouchY).toInt())

                        hideClosingView()

                        val location = IntArray(2)
                        floatingView.getLocationOnScreen(location)
                        val posX = location[0]
                        // Measures from the bottom edge of the window, so the popup is judged by
                        // where its bottom lands.
                        val posY = location[1] + floatingView.height

                        // Dropping the window in the bottom band stops the service; the tap check
                        // still runs afterwards.
                        if (isInClosingArea(posY)) stopSelf()

                        if (offsetX < 10 && offsetY < 10) onFloatingViewClicked()

                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The new position is the start position plus the finger delta; for
                        // example, initialX 100 with the finger moving from 300 to 350 gives x
                        // 150.
                        params.x = initialX + (event.rawX - initialTouchX).toInt()
                        params.y = initialY + (event.rawY - initialTouchY).toInt()

                        // In full-width mode, the params change but are not applied, so the window
                        // stays in place.
                        if (!playingActivityVisible) {
                            windowManager!!.updateViewLayout(floatingView, params)
                            showClosingView()
                        }

                        return true
                    }
                    else -> return false
                }
            }
        })
    }

    /**
     * The closing area is a band at the bottom as tall as closingView; for example, a 1920 px
     * screen and a 200 px view give y at or above 1720.
     */
    private fun isInClosingArea(y: Int): Boolean {
        val screenHeight = AppUtils.getScreenHeight(this)
        return y >= screenHeight - closingView.height
    }

    private fun onFloatingViewClicked() {
        if (playingActivityVisible) {
            togglePlayback()
        } else {
            PlayingActivity.sendLaunchIntent(this, video)
        }
    }

    /**
     * From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE passes
     * key input to the app underneath, and top-left gravity makes x and y offsets from the
     * top-left corner.
     */
    private fun createLayoutParams(width: Int, x: Int, y: Int): WindowManager.LayoutParams {

        val type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }

        val params = WindowManager.LayoutParams(
                width,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT)

        params.gravity = Gravity.LEFT or Gravity.TOP
        params.x = x
        params.y = y

        return params
    }


    fun updateLayoutParams() {
        val param: WindowManager.LayoutParams
        if (this.playingActivityVisible) {
            param = this.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)
        } else {
            val screenWidth = AppUtils.getScreenWidth(this).toDouble()
            // For example, a 1080 px screen gives 720 px, and a stored ratio of 0.5 halves that to
            // 360 px.
            val popupWidth = screenWidth / 1.5 * AppPreferences.getRatioPopupPlayerSize(this)
            // Each switch to popup mode places the window at 100,100, dropping any earlier drag
            // position.
            param = this.createLayoutParams(popupWidth.toInt(), 100, 100)
        }

        this.params = param
        // Before addFloatingWindow runs, windowManager is null and only the fields are updated.
        windowManager?.updateViewLayout(floatingView, param)
    }


    /**
     * The extra is only stored here; it plays once the player becomes ready, and an intent without
     * the extra sets video to null.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            video = it.getParcelableExtra("EXTRACT_VIDEO")
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (windowManager != null) windowManager!!.removeView(floatingView)

        youTubePlayerView.release()
        bus.unregister(this)

        if (subscription != null) {
            subscription!!.unsubscribe()
        }

        // Records that the service stopped, after the window, player, bus and broadcast have all
        // been released.
        AppPreferences.setStoppedService(this, true)
    }

    /**
     * Called on every MOVE event, so adding an already attached view throws, and the catch absorbs
     * it.
     */
    private fun showClosingView() {
        if (playingActivityVisible) return

        try {
            windowManager?.addView(closingView, createLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0,
                    AppUtils.getScreenHeight(this)))

            closingView.show {}
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs on every ACTION_UP even if the closing view was never added, and the catch absorbs the
     * failure.
     */
    private fun hideClosingView() {
        try {
            windowManager?.removeView(closingView)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Posts true on entering fullscreen and false on leaving it, as BooleanHolder events.
     */
    class FullscreenListener : YouTubePlayerFullScreenListener {
        override fun onYouTubePlayerEnterFullScreen() {
            EventBus.getDefault().post(BooleanHolder(true))
        }

        override fun onYouTubePlayerExitFullScreen() {
            EventBus.getDefault().post(BooleanHolder(false))
        }
    }

    companion object IntentFactory {
        /**
         * The extra key must match the one that onStartCommand reads; a null video adds no extra.
         */
        fun createIntent(context: Context, video: AppVideo?): Intent {
            val intent = Intent(context, FloatingViewService::class.java)
            video?.let {
                intent.putExtra("EXTRACT_VIDEO", video)
            }

            return intent
        }
    }
}
