/*
 * Supplies the constant true from VodPlayerLauncherViewModel_HiltModules.KeyModule through a
 * single shared factory instance.
 */
package com.elvobex.player.ui.main;

import dagger.internal.Provider;

public final class VodPlayerLauncherViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one instance held by InstanceHolder. That instance is created when the holder
   * class is first initialized, so every call gets the same object.
   */
  public static VodPlayerLauncherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VodPlayerLauncherViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final VodPlayerLauncherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VodPlayerLauncherViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
