package com.elvobex.player.di;

import android.content.Context;

import dagger.internal.Preconditions;

import com.elvobex.player.ElvoBexApplication;

import dagger.internal.Provider;

/**
 * Supplies ElvoBexApplication by passing the injected Context to AppModule. Nothing is cached
 * here, so every get() asks the context provider and the module again.
 */
public final class AppModule_ProvideApplicationFactory implements Provider<ElvoBexApplication> {
  private final javax.inject.Provider<Context> contextProvider;

  public AppModule_ProvideApplicationFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ElvoBexApplication get() {
    return provideApplication(contextProvider.get());
  }

  public static AppModule_ProvideApplicationFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvideApplicationFactory(contextProvider);
  }

  /**
   * Static so a component can obtain the application without holding a factory instance.
   */
  public static ElvoBexApplication provideApplication(Context context) {
    ElvoBexApplication application = AppModule.INSTANCE.provideApplication(context);
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
