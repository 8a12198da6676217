/*
 * Exposes the constant true from HiddenContentViewModel_HiltModules.KeyModule as a Boolean
 * provider. The create method always returns the single instance held by InstanceHolder.
 */
package com.elvobex.player.ui.hidden;

import dagger.internal.Provider;

public final class HiddenContentViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HiddenContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HiddenContentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on first access, so every create call returns the same
   * factory without explicit locking.
   */
  public static final class InstanceHolder {
    private static final HiddenContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HiddenContentViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
