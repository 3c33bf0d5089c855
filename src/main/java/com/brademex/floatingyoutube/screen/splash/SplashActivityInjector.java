/*
 * Static setter that gives an existing SplashActivity its presenter, replacing any earlier value.
 */
package com.brademex.floatingyoutube.screen.splash;

/**
 * Writes SplashActivity.presenter directly, so that field must stay non-private.
 */
public final class SplashActivityInjector {
  public static void injectPresenter(SplashActivity instance, SplashPresenter presenter) {
    instance.presenter = presenter;
  }
}
