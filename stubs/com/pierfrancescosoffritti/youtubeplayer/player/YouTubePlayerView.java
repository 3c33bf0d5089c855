// Plain stand-in for the embedded web video player's view (its versions served elsewhere have
// another API; a web player can't run here). It plays nothing: it reports ready after initialize,
// and reports the state codes the app reads (0 ended, 1 playing, 2 paused) through the registered
// listeners when loadVideo, play and pause are called, as the real player does, after the call.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    public static final int ENDED = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    private static final long LOAD_MILLIS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final PlayerUIController playerUIController = new PlayerUIController();
    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }

    /**
     * handleNetworkEvents is ignored; the library's view would watch connectivity and load again
     * after a reconnect.
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(player);
        // like the web page behind the real player, it is ready a moment later
        handler.postDelayed(() -> {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
        }, LOAD_MILLIS);
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /**
     * This only notifies listeners; the library's view also stretches itself to fill its parent,
     * and shrinks back on exit.
     */
    public void enterFullScreen() {
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) listener.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) listener.onYouTubePlayerExitFullScreen();
    }

    /** What the web player reports when the loaded video plays to its end. */
    public void endVideo() {
        report(ENDED);
    }

    /** The id of the video last loaded, or null. */
    public String getVideoId() {
        return videoId;
    }

    public void release() {
        listeners.clear();
        fullScreenListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void report(int state) {
        handler.post(() -> {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onStateChange(state);
        });
    }

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String id, float startSeconds) {
            videoId = id;
            // Reports playing at once and ignores startSeconds; the web player passes through
            // buffering (3) before it plays.
            report(PLAYING);
        }

        @Override
        public void play() {
            report(PLAYING);
        }

        @Override
        public void pause() {
            report(PAUSED);
        }

        @Override
        public void addListener(YouTubePlayerListener listener) {
            listeners.add(listener);
        }
    };
}
