/*
 * Wraps the key module's constant as a Dagger Provider of Boolean: get and the static provide both
 * return KeyModule.provide(). create hands out one shared instance, built when InstanceHolder is
 * first loaded.
 */
package com.elvobex.player.ui.channels;

import dagger.internal.Provider;

public final class ChannelsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChannelsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChannelsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final ChannelsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChannelsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
