/*
 * Builds RecordingSchedulerWorker objects from the runtime Context and WorkerParameters together
 * with a RecordingRepository taken from a provider. get accepts the two runtime values because
 * they are known only when work starts, and newInstance performs the construction.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.elvobex.player.domain.repository.RecordingRepository;

import javax.inject.Provider;

public final class RecordingSchedulerWorker_Factory {
  private final Provider<RecordingRepository> recordingRepositoryProvider;

  public RecordingSchedulerWorker_Factory(
      Provider<RecordingRepository> recordingRepositoryProvider) {
    this.recordingRepositoryProvider = recordingRepositoryProvider;
  }

  public RecordingSchedulerWorker get(Context context, WorkerParameters workerParams) {
    // Resolves the repository afresh on every call instead of keeping one in the factory.
    return newInstance(context, workerParams, recordingRepositoryProvider.get());
  }

  public static RecordingSchedulerWorker_Factory create(
      Provider<RecordingRepository> recordingRepositoryProvider) {
    return new RecordingSchedulerWorker_Factory(recordingRepositoryProvider);
  }

  /**
   * Skips the provider for callers that already have a RecordingRepository.
   */
  public static RecordingSchedulerWorker newInstance(Context context, WorkerParameters workerParams,
      RecordingRepository recordingRepository) {
    return new RecordingSchedulerWorker(context, workerParams, recordingRepository);
  }
}
