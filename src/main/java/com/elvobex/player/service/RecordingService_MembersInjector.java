/*
 * Fills the recordingRepository and recordingManager fields of an existing RecordingService from
 * two stored providers. injectMembers resolves both providers on each call and assigns them
 * through the static setters, which callers can also use directly with values they already hold.
 */
package com.elvobex.player.service;

import com.elvobex.player.domain.repository.RecordingRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordingService_MembersInjector implements MembersInjector<RecordingService> {
  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<RecordingManager> recordingManagerProvider;

  public RecordingService_MembersInjector(Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<RecordingManager> recordingManagerProvider) {
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.recordingManagerProvider = recordingManagerProvider;
  }

  public static MembersInjector<RecordingService> create(
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<RecordingManager> recordingManagerProvider) {
    return new RecordingService_MembersInjector(recordingRepositoryProvider, recordingManagerProvider);
  }

  @Override
  public void injectMembers(RecordingService instance) {
    // The repository is assigned before the manager, and each call fetches fresh values from both
    // providers.
    injectRecordingRepository(instance, recordingRepositoryProvider.get());
    injectRecordingManager(instance, recordingManagerProvider.get());
  }

  /**
   * These setters write the service's fields directly, so the fields must not be private and the
   * setters must be reachable from this package.
   */
  public static void injectRecordingRepository(RecordingService instance,
      RecordingRepository recordingRepository) {
    instance.recordingRepository = recordingRepository;
  }

  public static void injectRecordingManager(RecordingService instance,
      RecordingManager recordingManager) {
    instance.recordingManager = recordingManager;
  }
}
