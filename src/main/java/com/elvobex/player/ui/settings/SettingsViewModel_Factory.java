/*
 * Creates SettingsViewModel objects from eighteen javax.inject.Provider handles, one for each
 * constructor dependency, from a Context to repositories, use cases and service types. The
 * constructor and the static create() only store the handles in final fields. Each get() resolves
 * all eighteen and forwards them to newInstance, which calls the SettingsViewModel constructor
 * with every argument in an unchanged position. Nothing is cached between calls, so every get()
 * yields a new view model and a new round of provider requests.
 */
package com.elvobex.player.ui.settings;

import android.content.Context;

import com.elvobex.player.data.backup.BackupRepository;
import com.elvobex.player.data.backup.transfer.QrCodeGenerator;
import com.elvobex.player.data.backup.transfer.TransferServer;
import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.local.security.CredentialEncryption;
import com.elvobex.player.data.remote.xtream.XtreamAuthService;
import com.elvobex.player.data.remote.xtream.XtreamStreamService;
import com.elvobex.player.data.smb.SmbRepository;
import com.elvobex.player.data.sync.ContentSyncManager;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase;
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase;
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase;
import com.elvobex.player.service.RecordingManager;
import com.elvobex.player.util.DevicePerformanceDetector;

import dagger.internal.Provider;

/**
 * Implements Dagger's Provider with a get() returning SettingsViewModel, so the factory can stand
 * wherever such a provider is expected and construction waits until get() runs.
 */
public final class SettingsViewModel_Factory implements Provider<SettingsViewModel> {
  /**
   * Every field is final, assigned once in the constructor and read only by get(); no provider is
   * called until a view model is requested, so no dependency is built when the factory is created.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider;

  private final javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider;

  private final javax.inject.Provider<XtreamStreamService> xtreamStreamServiceProvider;

  private final javax.inject.Provider<FindStreamAssociationsUseCase> findStreamAssociationsUseCaseProvider;

  private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

  private final javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider;

  private final javax.inject.Provider<XtreamAuthService> xtreamAuthServiceProvider;

  private final javax.inject.Provider<RecordingManager> recordingManagerProvider;

  private final javax.inject.Provider<BackupRepository> backupRepositoryProvider;

  private final javax.inject.Provider<TransferServer> transferServerProvider;

  private final javax.inject.Provider<QrCodeGenerator> qrCodeGeneratorProvider;

  private final javax.inject.Provider<SmbRepository> smbRepositoryProvider;

  private final javax.inject.Provider<DevicePerformanceDetector> devicePerformanceDetectorProvider;

  private final javax.inject.Provider<ContentSyncManager> contentSyncManagerProvider;

  /**
   * Eighteen parameters in the order of the SettingsViewModel constructor; that order is repeated
   * in the fields, create(), get() and newInstance, and a new dependency has to be inserted at the
   * same position in each. Because generic types are invariant and every type argument here
   * differs, a provider passed in the wrong slot fails to compile.
   */
  public SettingsViewModel_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider,
      javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider,
      javax.inject.Provider<XtreamStreamService> xtreamStreamServiceProvider,
      javax.inject.Provider<FindStreamAssociationsUseCase> findStreamAssociationsUseCaseProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider,
      javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider,
      javax.inject.Provider<XtreamAuthService> xtreamAuthServiceProvider,
      javax.inject.Provider<RecordingManager> recordingManagerProvider,
      javax.inject.Provider<BackupRepository> backupRepositoryProvider,
      javax.inject.Provider<TransferServer> transferServerProvider,
      javax.inject.Provider<QrCodeGenerator> qrCodeGeneratorProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider,
      javax.inject.Provider<DevicePerformanceDetector> devicePerformanceDetectorProvider,
      javax.inject.Provider<ContentSyncManager> contentSyncManagerProvider) {
    // Only references are stored; no provider is called and none is checked for null, so a null
    // provider only shows up as a NullPointerException when get() runs.
    this.contextProvider = contextProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.importPlaylistUseCaseProvider = importPlaylistUseCaseProvider;
    this.xtreamPlaylistSyncUseCaseProvider = xtreamPlaylistSyncUseCaseProvider;
    this.xtreamStreamServiceProvider = xtreamStreamServiceProvider;
    this.findStreamAssociationsUseCaseProvider = findStreamAssociationsUseCaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.credentialEncryptionProvider = credentialEncryptionProvider;
    this.xtreamAuthServiceProvider = xtreamAuthServiceProvider;
    this.recordingManagerProvider = recordingManagerProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.transferServerProvider = transferServerProvider;
    this.qrCodeGeneratorProvider = qrCodeGeneratorProvider;
    this.smbRepositoryProvider = smbRepositoryProvider;
    this.devicePerformanceDetectorProvider = devicePerformanceDetectorProvider;
    this.contentSyncManagerProvider = contentSyncManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(contextProvider.get(), playlistRepositoryProvider.get(), epgRepositoryProvider.get(), channelRepositoryProvider.get(), importPlaylistUseCaseProvider.get(), xtreamPlaylistSyncUseCaseProvider.get(), xtreamStreamServiceProvider.get(), findStreamAssociationsUseCaseProvider.get(), userPreferencesProvider.get(), credentialEncryptionProvider.get(), xtreamAuthServiceProvider.get(), recordingManagerProvider.get(), backupRepositoryProvider.get(), transferServerProvider.get(), qrCodeGeneratorProvider.get(), smbRepositoryProvider.get(), devicePerformanceDetectorProvider.get(), contentSyncManagerProvider.get());
  }

  /**
   * Static alternative to the constructor with the same eighteen parameters and no extra
   * behaviour; it returns a new factory on every call rather than a shared one.
   */
  public static SettingsViewModel_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider,
      javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider,
      javax.inject.Provider<XtreamStreamService> xtreamStreamServiceProvider,
      javax.inject.Provider<FindStreamAssociationsUseCase> findStreamAssociationsUseCaseProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider,
      javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider,
      javax.inject.Provider<XtreamAuthService> xtreamAuthServiceProvider,
      javax.inject.Provider<RecordingManager> recordingManagerProvider,
      javax.inject.Provider<BackupRepository> backupRepositoryProvider,
      javax.inject.Provider<TransferServer> transferServerProvider,
      javax.inject.Provider<QrCodeGenerator> qrCodeGeneratorProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider,
      javax.inject.Provider<DevicePerformanceDetector> devicePerformanceDetectorProvider,
      javax.inject.Provider<ContentSyncManager> contentSyncManagerProvider) {
    // Two factories built from the same providers still produce separate view models, since
    // neither caches what get() returns.
    return new SettingsViewModel_Factory(contextProvider, playlistRepositoryProvider, epgRepositoryProvider, channelRepositoryProvider, importPlaylistUseCaseProvider, xtreamPlaylistSyncUseCaseProvider, xtreamStreamServiceProvider, findStreamAssociationsUseCaseProvider, userPreferencesProvider, credentialEncryptionProvider, xtreamAuthServiceProvider, recordingManagerProvider, backupRepositoryProvider, transferServerProvider, qrCodeGeneratorProvider, smbRepositoryProvider, devicePerformanceDetectorProvider, contentSyncManagerProvider);
  }

  /**
   * Builds a SettingsViewModel from dependencies that are already resolved, bypassing the
   * providers; this is the only constructor call in the factory, so get() and any direct caller
   * share the same argument order.
   */
  public static SettingsViewModel newInstance(Context context,
      PlaylistRepository playlistRepository, EpgRepository epgRepository,
      ChannelRepository channelRepository, ImportPlaylistUseCase importPlaylistUseCase,
      XtreamPlaylistSyncUseCase xtreamPlaylistSyncUseCase,
      XtreamStreamService xtreamStreamService,
      FindStreamAssociationsUseCase findStreamAssociationsUseCase,
      UserPreferences userPreferences, CredentialEncryption credentialEncryption,
      XtreamAuthService xtreamAuthService, RecordingManager recordingManager,
      BackupRepository backupRepository, TransferServer transferServer,
      QrCodeGenerator qrCodeGenerator, SmbRepository smbRepository,
      DevicePerformanceDetector devicePerformanceDetector, ContentSyncManager contentSyncManager) {
    // Arguments go through unchanged and unchecked, so a null value reaches the SettingsViewModel
    // constructor as is.
    return new SettingsViewModel(context, playlistRepository, epgRepository, channelRepository, importPlaylistUseCase, xtreamPlaylistSyncUseCase, xtreamStreamService, findStreamAssociationsUseCase, userPreferences, credentialEncryption, xtreamAuthService, recordingManager, backupRepository, transferServer, qrCodeGenerator, smbRepository, devicePerformanceDetector, contentSyncManager);
  }
}
