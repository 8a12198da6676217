/*
 * Builds RecordingRepositoryImpl objects from a RecordingDao, reading the provider given to
 * create() on each get() and passing the result to newInstance.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.RecordingDao;

import dagger.internal.Provider;

public final class RecordingRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider recordingDaoProvider;

  public RecordingRepositoryImpl_Factory(javax.inject.Provider recordingDaoProvider) {
    this.recordingDaoProvider = recordingDaoProvider;
  }

  /**
   * Each call produces a new repository. The cast throws ClassCastException if the provider holds
   * anything but a RecordingDao.
   */
  @Override
  public RecordingRepositoryImpl get() {
    return newInstance((RecordingDao) recordingDaoProvider.get());
  }

  public static RecordingRepositoryImpl_Factory create(javax.inject.Provider recordingDaoProvider) {
    return new RecordingRepositoryImpl_Factory(recordingDaoProvider);
  }

  public static RecordingRepositoryImpl newInstance(RecordingDao recordingDao) {
    return new RecordingRepositoryImpl(recordingDao);
  }
}
