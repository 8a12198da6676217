/*
 * Builds a CoroutineScope from a CoroutineDispatcher by handing the dispatcher to AppModule's
 * singleton and rejecting a null result. get() resolves the dispatcher provider and delegates to
 * the static method, so this class caches nothing.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppModule_ProvideApplicationScopeFactory implements Provider<CoroutineScope> {
  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public AppModule_ProvideApplicationScopeFactory(
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // The dispatcher is fetched anew on every call, so any sharing of it comes from that provider.
    return provideApplicationScope(dispatcherProvider.get());
  }

  public static AppModule_ProvideApplicationScopeFactory create(
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppModule_ProvideApplicationScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope provideApplicationScope(CoroutineDispatcher dispatcher) {
    CoroutineScope scope = AppModule.INSTANCE.provideApplicationScope(dispatcher);
    // A null scope from the module throws here and never reaches an injection site.
    Preconditions.checkNotNullFromProvides(scope);
    return scope;
  }
}
