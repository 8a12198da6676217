/*
 * Holds two Hilt module shells for CategoriesViewModel: BindsModule exposes the view model as a
 * ViewModel, and KeyModule's provide() always returns true. Both have private constructors and are
 * never instantiated.
 */
package com.elvobex.player.ui.categories;

import androidx.lifecycle.ViewModel;

public final class CategoriesViewModel_HiltModules {
  private CategoriesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CategoriesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
