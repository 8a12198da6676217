/*
 * Groups two nested holder types for VodCategoryViewModel: BindsModule declares an abstract binds
 * method that returns its argument typed as ViewModel, and KeyModule's provide returns true.
 */
package com.elvobex.player.ui.vod.category;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for VodCategoryViewModel.
 */
public final class VodCategoryViewModel_HiltModules {
  private VodCategoryViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(VodCategoryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
