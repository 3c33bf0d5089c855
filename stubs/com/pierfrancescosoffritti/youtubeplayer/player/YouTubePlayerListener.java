// Stand-in (see YouTubePlayerView): told when the player is ready, changes state or fails.
package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * The library's listener also reports time, duration, quality and rate.
 */
public interface YouTubePlayerListener {
    void onReady();

    void onStateChange(int state);

    void onError(int error);
}
