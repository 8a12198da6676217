/*
 * Supplies WorkManager for injection by passing the injected Context to
 * WorkModule.INSTANCE.provideWorkManager on each get(). The static provide method follows the same
 * path for callers that already hold a Context.
 */
package com.elvobex.player.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

public final class WorkModule_ProvideWorkManagerFactory implements Provider<WorkManager> {
  private final javax.inject.Provider<Context> contextProvider;

  public WorkModule_ProvideWorkManagerFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }

  public static WorkModule_ProvideWorkManagerFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new WorkModule_ProvideWorkManagerFactory(contextProvider);
  }

  public static WorkManager provideWorkManager(Context context) {
    WorkManager manager = WorkModule.INSTANCE.provideWorkManager(context);
    // A null manager throws here, so a missing WorkManager shows up at injection time.
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
