/*
 * Holds two nested classes that cannot be instantiated: BindsModule declares that a
 * SettingsViewModel is supplied as a ViewModel, and KeyModule.provide() always returns true.
 */
package com.elvobex.player.ui.settings;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SettingsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
