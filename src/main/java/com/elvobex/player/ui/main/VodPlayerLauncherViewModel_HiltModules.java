/*
 * Holds two nested holders for VodPlayerLauncherViewModel that cannot be instantiated: BindsModule
 * declares it as a ViewModel, while KeyModule.provide() always returns true.
 */
package com.elvobex.player.ui.main;

import androidx.lifecycle.ViewModel;

public final class VodPlayerLauncherViewModel_HiltModules {
  private VodPlayerLauncherViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(VodPlayerLauncherViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
