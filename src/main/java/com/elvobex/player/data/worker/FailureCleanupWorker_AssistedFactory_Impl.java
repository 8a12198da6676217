/*
 * Fulfils FailureCleanupWorker_AssistedFactory by handing each create call's Context and
 * WorkerParameters to a FailureCleanupWorker_Factory, which supplies the StreamRepository. The
 * static create and createFactoryProvider both wrap one new Impl in an InstanceFactory, and each
 * resulting provider yields that same Impl on every get. They differ only in returning
 * javax.inject.Provider rather than dagger.internal.Provider.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FailureCleanupWorker_AssistedFactory_Impl implements FailureCleanupWorker_AssistedFactory {
  private final FailureCleanupWorker_Factory delegateFactory;

  public FailureCleanupWorker_AssistedFactory_Impl(FailureCleanupWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FailureCleanupWorker create(Context context, WorkerParameters workerParams) {
    // Builds a new worker per call; the delegate resolves the repository each time.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<FailureCleanupWorker_AssistedFactory> create(
      FailureCleanupWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FailureCleanupWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FailureCleanupWorker_AssistedFactory> createFactoryProvider(
      FailureCleanupWorker_Factory delegateFactory) {
    return InstanceFactory.create(new FailureCleanupWorker_AssistedFactory_Impl(delegateFactory));
  }
}
