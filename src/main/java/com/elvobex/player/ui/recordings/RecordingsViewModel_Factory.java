/*
 * Creates RecordingsViewModel objects from four javax.inject.Provider handles kept in final
 * fields. The constructor and the static create() only store the handles. get() resolves every
 * handle on each call and passes the four results, in constructor order, to newInstance, which
 * calls the RecordingsViewModel constructor. Nothing is cached, so every get() returns a new view
 * model.
 */
package com.elvobex.player.ui.recordings;

import com.elvobex.player.data.smb.SmbProxyServer;
import com.elvobex.player.data.smb.SmbRepository;
import com.elvobex.player.domain.repository.RecordingRepository;
import com.elvobex.player.service.RecordingManager;

import dagger.internal.Provider;

public final class RecordingsViewModel_Factory implements Provider<RecordingsViewModel> {
  private final javax.inject.Provider<RecordingRepository> recordingRepositoryProvider;

  private final javax.inject.Provider<RecordingManager> recordingManagerProvider;

  private final javax.inject.Provider<SmbProxyServer> smbProxyServerProvider;

  private final javax.inject.Provider<SmbRepository> smbRepositoryProvider;

  public RecordingsViewModel_Factory(
      javax.inject.Provider<RecordingRepository> recordingRepositoryProvider,
      javax.inject.Provider<RecordingManager> recordingManagerProvider, javax.inject.Provider<SmbProxyServer> smbProxyServerProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider) {
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.recordingManagerProvider = recordingManagerProvider;
    this.smbProxyServerProvider = smbProxyServerProvider;
    this.smbRepositoryProvider = smbRepositoryProvider;
  }

  @Override
  public RecordingsViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order; if
    // one throws, the later ones are never asked and no view model is built.
    return newInstance(recordingRepositoryProvider.get(), recordingManagerProvider.get(), smbProxyServerProvider.get(), smbRepositoryProvider.get());
  }

  public static RecordingsViewModel_Factory create(
      javax.inject.Provider<RecordingRepository> recordingRepositoryProvider,
      javax.inject.Provider<RecordingManager> recordingManagerProvider, javax.inject.Provider<SmbProxyServer> smbProxyServerProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider) {
    return new RecordingsViewModel_Factory(recordingRepositoryProvider, recordingManagerProvider, smbProxyServerProvider, smbRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the view model with no provider
   * involved; the values are passed through as given, with no checks.
   */
  public static RecordingsViewModel newInstance(RecordingRepository recordingRepository,
      RecordingManager recordingManager, SmbProxyServer smbProxyServer,
      SmbRepository smbRepository) {
    return new RecordingsViewModel(recordingRepository, recordingManager, smbProxyServer, smbRepository);
  }
}
