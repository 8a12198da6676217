/*
 * Exposes the constant true from VodCategoryViewModel_HiltModules.KeyModule as a Provider of
 * Boolean, through one shared instance.
 */
package com.elvobex.player.ui.vod.category;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class VodCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VodCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first use, so the single instance is built lazily and
    // safely across threads by class loading, and create returns that same object every time.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VodCategoryViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    private static final VodCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VodCategoryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
