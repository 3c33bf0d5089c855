package com.brademex.floatingyoutube.screen.misc;

/**
 * Writes SettingsFragment.presenter directly, so that field must stay non-private.
 */
public final class PlayerWiring {
  public static void injectPresenter(SettingsFragment __injected__, SettingsPresenter presenter) {
    __injected__.presenter = presenter;
  }
}
