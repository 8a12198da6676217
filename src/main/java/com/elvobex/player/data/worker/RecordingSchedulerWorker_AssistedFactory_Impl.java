/*
 * Serves as RecordingSchedulerWorker_AssistedFactory by sending each create call's Context and
 * WorkerParameters to a RecordingSchedulerWorker_Factory, which adds the RecordingRepository.
 * create and createFactoryProvider each wrap one new Impl in an InstanceFactory, so the provider
 * they return always hands out that same Impl. The two methods differ only in their declared
 * provider type.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RecordingSchedulerWorker_AssistedFactory_Impl implements RecordingSchedulerWorker_AssistedFactory {
  private final RecordingSchedulerWorker_Factory delegateFactory;

  public RecordingSchedulerWorker_AssistedFactory_Impl(RecordingSchedulerWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RecordingSchedulerWorker create(Context context, WorkerParameters workerParams) {
    // Each call builds a new RecordingSchedulerWorker; the Impl holds only the delegate reference.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<RecordingSchedulerWorker_AssistedFactory> create(
      RecordingSchedulerWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RecordingSchedulerWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RecordingSchedulerWorker_AssistedFactory> createFactoryProvider(
      RecordingSchedulerWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RecordingSchedulerWorker_AssistedFactory_Impl(delegateFactory));
  }
}
