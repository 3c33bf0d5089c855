package com.brademex.floatingyoutube.screen.search;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;

/**
 * Writes SearchingActivity.presenter and analyticHelper directly, so those fields must stay
 * non-private.
 */
public final class SearchingActivityInjector {
  public static void injectPresenter(SearchingActivity __injected__, SearchSuggestPresenter presenter) {
    __injected__.presenter = presenter;
  }

  public static void injectAnalyticsTracker(SearchingActivity __injected__, AnalyticsTracker tracker) {
    __injected__.analyticHelper = tracker;
  }
}
