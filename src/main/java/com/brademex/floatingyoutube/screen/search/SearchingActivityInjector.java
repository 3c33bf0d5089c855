/*
 * Static setters that hand a SearchingActivity its search-suggestion presenter and analytics
 * tracker; each call overwrites whatever the field held on that existing instance.
 */
package com.brademex.floatingyoutube.screen.search;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;

/**
 * Writes SearchingActivity.presenter and analyticHelper directly, so those fields must stay
 * non-private.
 */
public final class SearchingActivityInjector {
  public static void injectPresenter(SearchingActivity instance, SearchSuggestPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsTracker(SearchingActivity instance, AnalyticsTracker tracker) {
    instance.analyticHelper = tracker;
  }
}
