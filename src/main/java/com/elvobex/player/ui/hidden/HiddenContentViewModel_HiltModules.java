/*
 * Holds two nested types for HiddenContentViewModel: KeyModule whose provide returns a constant
 * true, and BindsModule declaring an abstract mapping of it to ViewModel.
 */
package com.elvobex.player.ui.hidden;

import androidx.lifecycle.ViewModel;

public final class HiddenContentViewModel_HiltModules {
  private HiddenContentViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(HiddenContentViewModel vm);
  }
}
