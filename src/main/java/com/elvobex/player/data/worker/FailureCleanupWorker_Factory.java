/*
 * Builds FailureCleanupWorker objects by pairing the runtime Context and WorkerParameters with a
 * StreamRepository drawn from a provider. It has no provider interface because get needs those two
 * runtime values, and the assisted-factory Impl calls it for each new worker.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.elvobex.player.domain.repository.StreamRepository;

import javax.inject.Provider;

public final class FailureCleanupWorker_Factory {
  private final Provider<StreamRepository> streamRepositoryProvider;

  public FailureCleanupWorker_Factory(Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  public FailureCleanupWorker get(Context context, WorkerParameters workerParams) {
    // The repository provider is consulted on every call, so the factory itself never stores a
    // repository.
    return newInstance(context, workerParams, streamRepositoryProvider.get());
  }

  public static FailureCleanupWorker_Factory create(
      Provider<StreamRepository> streamRepositoryProvider) {
    return new FailureCleanupWorker_Factory(streamRepositoryProvider);
  }

  public static FailureCleanupWorker newInstance(Context context, WorkerParameters workerParams,
      StreamRepository streamRepository) {
    return new FailureCleanupWorker(context, workerParams, streamRepository);
  }
}
