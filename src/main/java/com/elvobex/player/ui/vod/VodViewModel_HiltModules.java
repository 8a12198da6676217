/*
 * Groups two nested holder types for VodViewModel: BindsModule declares an abstract binds method
 * that returns its argument typed as ViewModel, and KeyModule's provide returns true.
 */
package com.elvobex.player.ui.vod;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for VodViewModel.
 */
public final class VodViewModel_HiltModules {
  private VodViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(VodViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
