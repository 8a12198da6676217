/*
 * Groups two nested holder types for SeriesDetailViewModel: BindsModule declares an abstract binds
 * method that returns its argument typed as ViewModel, and KeyModule's provide returns true.
 */
package com.elvobex.player.ui.vod.detail;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for SeriesDetailViewModel.
 */
public final class SeriesDetailViewModel_HiltModules {
  private SeriesDetailViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SeriesDetailViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
