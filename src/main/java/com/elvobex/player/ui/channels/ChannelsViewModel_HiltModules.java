/*
 * Holds two Dagger modules for ChannelsViewModel: an abstract one that binds it to the ViewModel
 * type, and one that supplies a constant true flag.
 */
package com.elvobex.player.ui.channels;

import androidx.lifecycle.ViewModel;

public final class ChannelsViewModel_HiltModules {
  private ChannelsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ChannelsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
