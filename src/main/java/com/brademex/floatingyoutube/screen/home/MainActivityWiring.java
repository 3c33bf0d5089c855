package com.brademex.floatingyoutube.screen.home;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;

/**
 * The presenter lands in presenter, and the tracker in analyticHelper. Both fields must stay
 * visible here.
 */
public final class MainActivityWiring {
  public static void injectPresenter(MainActivity __injected__, VideoDetailPresenter presenter) {
    __injected__.presenter = presenter;
  }

  public static void injectAnalyticsTracker(MainActivity __injected__, AnalyticsTracker tracker) {
    __injected__.analyticHelper = tracker;
  }
}
