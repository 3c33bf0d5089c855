package com.brademex.floatingyoutube.screen.home;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;

/**
 * The router argument lands in presenter, and component lands in analyticHelper. Both fields must
 * stay visible here.
 */
public final class MainActivityWiring {
  public static void injectRouter(MainActivity __injected__, VideoDetailPresenter router) {
    __injected__.presenter = router;
  }

  public static void injectComponent(MainActivity __injected__, AnalyticsTracker component) {
    __injected__.analyticHelper = component;
  }
}
