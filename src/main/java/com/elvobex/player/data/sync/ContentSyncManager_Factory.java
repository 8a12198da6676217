/*
 * Builds ContentSyncManager objects from an Android Context and a WorkManager. The factory keeps a
 * provider for each, and get resolves both on every call and routes them through newInstance.
 * newInstance creates a new manager each time, so whether the Context or WorkManager is shared
 * depends only on how those providers are scoped.
 */
package com.elvobex.player.data.sync;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Provider;

public final class ContentSyncManager_Factory implements Provider<ContentSyncManager> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<WorkManager> workManagerProvider;

  public ContentSyncManager_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<WorkManager> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ContentSyncManager get() {
    // The Context provider is resolved before the WorkManager provider, following Java's
    // left-to-right argument order.
    return newInstance(contextProvider.get(), workManagerProvider.get());
  }

  public static ContentSyncManager_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<WorkManager> workManagerProvider) {
    return new ContentSyncManager_Factory(contextProvider, workManagerProvider);
  }

  public static ContentSyncManager newInstance(Context context, WorkManager workManager) {
    return new ContentSyncManager(context, workManager);
  }
}
