/*
 * Adapts KeyModule.provide() to Dagger's Provider<Boolean>: get() always yields Boolean.TRUE, and
 * create() returns one shared instance.
 */
package com.elvobex.player.ui.recordings;

import dagger.internal.Provider;

public final class RecordingsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecordingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecordingsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when create() first loads InstanceHolder; the factory holds no state, so one object
     * serves every caller.
     */
    private static final RecordingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordingsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
