package com.brademex.floatingyoutube.screen.playing;

import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository;

/**
 * The router argument, a VideoQueueRepository, is stored in databaseHelper. Both fields must stay
 * visible here.
 */
public final class PlayingWiring {
  public static void injectRouter(PlayingActivity __injected__, VideoQueueRepository router) {
    __injected__.databaseHelper = router;
  }

  public static void injectPresenter(PlayingActivity __injected__, PlayingPresenter presenter) {
    __injected__.presenter = presenter;
  }
}
