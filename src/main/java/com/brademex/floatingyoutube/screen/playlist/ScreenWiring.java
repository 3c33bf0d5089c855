package com.brademex.floatingyoutube.screen.playlist;

/**
 * Assigns fields directly; the target fields must stay visible to this class.
 */
public final class ScreenWiring {
  public static void injectHost(PlaylistFragment __injected__, VideoQueueRepository host) {
    __injected__.databaseHelper = host;
  }

  public static void injectDelegate(PlaylistFragment __injected__, PlaylistPresenter delegate) {
    __injected__.presenter = delegate;
  }
}
