/*
 * Turns ContentSyncWorker_Factory into a ContentSyncWorker_AssistedFactory. Each create forwards
 * the per-run Context and WorkerParameters to the delegate, which adds the injected use cases,
 * repositories and preferences. Both static methods produce an InstanceFactory around one new
 * Impl. They differ only in whether they return javax.inject.Provider or dagger.internal.Provider.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ContentSyncWorker_AssistedFactory_Impl implements ContentSyncWorker_AssistedFactory {
  private final ContentSyncWorker_Factory delegateFactory;

  public ContentSyncWorker_AssistedFactory_Impl(ContentSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ContentSyncWorker create(Context context, WorkerParameters workerParams) {
    // Builds a new worker on every call; the Impl keeps no state beyond the delegate.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<ContentSyncWorker_AssistedFactory> create(
      ContentSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ContentSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ContentSyncWorker_AssistedFactory> createFactoryProvider(
      ContentSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ContentSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
