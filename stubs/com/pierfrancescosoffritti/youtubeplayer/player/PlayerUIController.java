// Stand-in (see YouTubePlayerView): the player's own controls; the stand-in draws none.
package com.pierfrancescosoffritti.youtubeplayer.player;

public class PlayerUIController {
    private boolean fullscreenButtonShown = true;

    public void showFullscreenButton(boolean show) {
        fullscreenButtonShown = show;
    }
}
