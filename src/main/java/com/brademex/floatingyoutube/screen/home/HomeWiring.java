/*
 * Assigns the given presenter to the HomeFragment's presenter field.
 */
package com.brademex.floatingyoutube.screen.home;

public final class HomeWiring {
  public static void injectPresenter(HomeFragment instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }
}
