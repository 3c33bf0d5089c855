package com.brademex.floatingyoutube.screen.home;

/**
 * Writes HomeFragment.presenter directly, so that field must stay non-private.
 */
public final class HomeWiring {
  public static void injectPresenter(HomeFragment __injected__, HomePresenter presenter) {
    __injected__.presenter = presenter;
  }
}
