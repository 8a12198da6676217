/*
 * Builds SeriesDetailViewModel instances from five javax.inject providers: the series and playlist
 * repositories, the Xtream playlist sync use case, credential encryption and a SavedStateHandle.
 * The constructor or create stores the providers. Each get call then resolves all five and passes
 * them to newInstance, which calls the SeriesDetailViewModel constructor. Unlike the category
 * factory, this factory takes no movie repository.
 */
package com.elvobex.player.ui.vod.detail;

import androidx.lifecycle.SavedStateHandle;

import com.elvobex.player.data.local.security.CredentialEncryption;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.repository.SeriesRepository;
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase;

import dagger.internal.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class SeriesDetailViewModel_Factory implements Provider<SeriesDetailViewModel> {
  // Providers are stored unresolved, so each get call fetches current dependencies. The factory
  // holds no other state and can serve repeated requests.
  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  private final javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamSyncUseCaseProvider;

  private final javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider;

  private final javax.inject.Provider<SavedStateHandle> savedStateHandleProvider;

  public SeriesDetailViewModel_Factory(javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamSyncUseCaseProvider,
      javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider,
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider) {
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.xtreamSyncUseCaseProvider = xtreamSyncUseCaseProvider;
    this.credentialEncryptionProvider = credentialEncryptionProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SeriesDetailViewModel get() {
    // Values are requested left to right in constructor order. If one provider throws, the rest
    // are not called and get passes the exception on.
    return newInstance(seriesRepositoryProvider.get(), playlistRepositoryProvider.get(), xtreamSyncUseCaseProvider.get(), credentialEncryptionProvider.get(), savedStateHandleProvider.get());
  }

  public static SeriesDetailViewModel_Factory create(
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamSyncUseCaseProvider,
      javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider,
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SeriesDetailViewModel_Factory(seriesRepositoryProvider, playlistRepositoryProvider, xtreamSyncUseCaseProvider, credentialEncryptionProvider, savedStateHandleProvider);
  }

  // newInstance is static and does not use the providers, so a caller that already holds the five
  // dependencies can construct the view model directly.
  public static SeriesDetailViewModel newInstance(SeriesRepository seriesRepository,
      PlaylistRepository playlistRepository, XtreamPlaylistSyncUseCase xtreamSyncUseCase,
      CredentialEncryption credentialEncryption, SavedStateHandle savedStateHandle) {
    return new SeriesDetailViewModel(seriesRepository, playlistRepository, xtreamSyncUseCase, credentialEncryption, savedStateHandle);
  }
}
