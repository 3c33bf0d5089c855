/*
 * Sets the given presenter into the FullPlaylistActivity's presenter field.
 */
package com.brademex.floatingyoutube.screen.fullplaylist;

public final class FullPlaylistWiring {
  public static void injectPresenter(
      FullPlaylistActivity instance, FullPlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
