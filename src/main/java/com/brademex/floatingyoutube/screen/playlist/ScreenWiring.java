package com.brademex.floatingyoutube.screen.playlist;

/**
 * Assigns fields directly; the target fields must stay visible to this class.
 */
public final class ScreenWiring {
  public static void injectVideoQueueRepository(PlaylistFragment __injected__, VideoQueueRepository repository) {
    __injected__.databaseHelper = repository;
  }

  public static void injectPresenter(PlaylistFragment __injected__, PlaylistPresenter presenter) {
    __injected__.presenter = presenter;
  }
}
