package com.brademex.floatingyoutube.screen.home;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;

/**
 * The presenter lands in presenter, and the tracker in analyticHelper. Both fields must stay
 * visible here.
 */
public final class MainActivityWiring {
  public static void injectPresenter(MainActivity instance, VideoDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsTracker(MainActivity instance, AnalyticsTracker tracker) {
    instance.analyticHelper = tracker;
  }
}
