package com.brademex.floatingyoutube.screen.playing;

import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository;

/**
 * The VideoQueueRepository is stored in databaseHelper. Both fields must stay visible here.
 */
public final class PlayingWiring {
  public static void injectVideoQueueRepository(PlayingActivity __injected__, VideoQueueRepository repository) {
    __injected__.databaseHelper = repository;
  }

  public static void injectPresenter(PlayingActivity __injected__, PlayingPresenter presenter) {
    __injected__.presenter = presenter;
  }
}
