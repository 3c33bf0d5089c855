/*
 * Puts a repository or a presenter straight into PlaylistFragment's databaseHelper or presenter
 * field; each method sets exactly one field.
 */
package com.brademex.floatingyoutube.screen.playlist;

public final class ScreenWiring {
  public static void injectVideoQueueRepository(PlaylistFragment instance, VideoQueueRepository repository) {
    instance.databaseHelper = repository;
  }

  public static void injectPresenter(PlaylistFragment instance, PlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
