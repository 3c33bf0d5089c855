package com.brademex.floatingyoutube.service;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository;

/**
 * Writes FloatingViewService.databaseHelper and analyticHelper directly, so those fields must stay
 * non-private.
 */
public final class FloatingViewServiceInjector {
  public static void injectVideoQueueRepository(FloatingViewService __injected__, VideoQueueRepository repository) {
    __injected__.databaseHelper = repository;
  }

  public static void injectAnalyticsTracker(FloatingViewService __injected__, AnalyticsTracker tracker) {
    __injected__.analyticHelper = tracker;
  }
}
