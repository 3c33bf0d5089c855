package com.brademex.floatingyoutube.screen.playing;

import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository;

/**
 * The VideoQueueRepository is stored in databaseHelper. Both fields must stay visible here.
 */
public final class PlayingWiring {
  public static void injectVideoQueueRepository(PlayingActivity instance, VideoQueueRepository repository) {
    instance.databaseHelper = repository;
  }

  public static void injectPresenter(PlayingActivity instance, PlayingPresenter presenter) {
    instance.presenter = presenter;
  }
}
