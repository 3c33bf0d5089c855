/*
 * Static setters that hand a FloatingViewService its queue repository and analytics tracker. The
 * repository is stored in the field named databaseHelper, so the service reaches the queue through
 * that name.
 */
package com.brademex.floatingyoutube.service;

import com.brademex.floatingyoutube.prefs.AnalyticsTracker;
import com.brademex.floatingyoutube.screen.playlist.VideoQueueRepository;

/**
 * Writes FloatingViewService.databaseHelper and analyticHelper directly, so those fields must stay
 * non-private.
 */
public final class FloatingViewServiceInjector {
  /**
   * The repository goes into databaseHelper, not into a field named after the repository.
   */
  public static void injectVideoQueueRepository(FloatingViewService instance, VideoQueueRepository repository) {
    instance.databaseHelper = repository;
  }

  public static void injectAnalyticsTracker(FloatingViewService instance, AnalyticsTracker tracker) {
    instance.analyticHelper = tracker;
  }
}
