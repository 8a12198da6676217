/*
 * Holds two nested holders for MainViewModel that cannot be instantiated: BindsModule declares it
 * as a ViewModel, and KeyModule.provide() always returns true.
 */
package com.elvobex.player.ui.main;

import androidx.lifecycle.ViewModel;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MainViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
