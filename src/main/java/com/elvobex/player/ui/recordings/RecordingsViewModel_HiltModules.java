/*
 * Holds two nested classes that cannot be instantiated: BindsModule declares that a
 * RecordingsViewModel is supplied as a ViewModel, and KeyModule.provide() always returns true.
 */
package com.elvobex.player.ui.recordings;

import androidx.lifecycle.ViewModel;

public final class RecordingsViewModel_HiltModules {
  private RecordingsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(RecordingsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
