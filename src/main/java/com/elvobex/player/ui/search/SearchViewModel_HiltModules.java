/*
 * Holds two nested classes that cannot be instantiated: BindsModule declares that a
 * SearchViewModel is supplied as a ViewModel, and KeyModule.provide() always returns true.
 */
package com.elvobex.player.ui.search;

import androidx.lifecycle.ViewModel;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
