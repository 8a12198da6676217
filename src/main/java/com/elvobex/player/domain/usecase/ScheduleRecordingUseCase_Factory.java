/*
 * Constructs ScheduleRecordingUseCase from an Android Context plus recording and stream
 * repositories. The factory keeps a provider for each. In get it resolves them in the order
 * context, recording repository, stream repository, then passes them to newInstance, which calls
 * the constructor with the same argument order.
 */
package com.elvobex.player.domain.usecase;

import android.content.Context;

import com.elvobex.player.domain.repository.RecordingRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class ScheduleRecordingUseCase_Factory implements Provider<ScheduleRecordingUseCase> {
  /**
   * The Context comes through a provider like the repositories do, so which Context the use case
   * receives is decided by the injection graph, not by this class.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<RecordingRepository> recordingRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public ScheduleRecordingUseCase_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RecordingRepository> recordingRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public ScheduleRecordingUseCase get() {
    return newInstance(contextProvider.get(), recordingRepositoryProvider.get(), streamRepositoryProvider.get());
  }

  public static ScheduleRecordingUseCase_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RecordingRepository> recordingRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new ScheduleRecordingUseCase_Factory(contextProvider, recordingRepositoryProvider, streamRepositoryProvider);
  }

  public static ScheduleRecordingUseCase newInstance(Context context,
      RecordingRepository recordingRepository, StreamRepository streamRepository) {
    // RecordingRepository and StreamRepository are distinct types, so swapping these two arguments
    // fails to compile rather than misrouting a repository.
    return new ScheduleRecordingUseCase(context, recordingRepository, streamRepository);
  }
}
