/*
 * Holds two nested types tied to FavoritesViewModel: KeyModule returns a fixed true, and
 * BindsModule declares an abstract mapping from FavoritesViewModel to ViewModel.
 */
package com.elvobex.player.ui.favorites;

import androidx.lifecycle.ViewModel;

public final class FavoritesViewModel_HiltModules {
  private FavoritesViewModel_HiltModules() {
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

    public abstract ViewModel binds(FavoritesViewModel vm);
  }
}
