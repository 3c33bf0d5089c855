// Stand-in (see YouTubePlayerView): the player the view hands over once initialized.
package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * The library's player can also seek, cue videos and remove listeners.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void addListener(YouTubePlayerListener listener);
}
