/*
 * Assigns the given presenter to the SettingsFragment's presenter field.
 */
package com.brademex.floatingyoutube.screen.misc;

public final class PlayerWiring {
  public static void injectPresenter(SettingsFragment instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
