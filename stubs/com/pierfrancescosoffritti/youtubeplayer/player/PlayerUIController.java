// Stand-in (see YouTubePlayerView): the player's own controls; the stand-in draws none to hide.
package com.pierfrancescosoffritti.youtubeplayer.player;

public class PlayerUIController {
    public void showFullscreenButton(boolean show) {
    }
}
