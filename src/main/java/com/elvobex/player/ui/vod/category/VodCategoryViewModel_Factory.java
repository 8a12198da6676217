/*
 * Builds VodCategoryViewModel instances from six javax.inject providers: the movie, series and
 * playlist repositories, the Xtream playlist sync use case, credential encryption and a
 * SavedStateHandle. The providers are fixed at construction, either directly or through create.
 * Every get call pulls one value from each provider and passes them to newInstance, which runs the
 * VodCategoryViewModel constructor. The factory keeps no state beyond the provider references, so
 * one factory can produce many instances.
 */
package com.elvobex.player.ui.vod.category;

import androidx.lifecycle.SavedStateHandle;

import com.elvobex.player.data.local.security.CredentialEncryption;
import com.elvobex.player.domain.repository.MovieRepository;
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
public final class VodCategoryViewModel_Factory implements Provider<VodCategoryViewModel> {
  // Each field keeps a provider rather than a resolved value, so dependencies are obtained when
  // get runs, not when the factory is built.
  private final javax.inject.Provider<MovieRepository> movieRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  private final javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamSyncUseCaseProvider;

  private final javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider;

  // The SavedStateHandle provider comes last, matching the final constructor parameter. It is read
  // again on each get, so each view model receives whatever handle the provider returns at that
  // moment.
  private final javax.inject.Provider<SavedStateHandle> savedStateHandleProvider;

  public VodCategoryViewModel_Factory(javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamSyncUseCaseProvider,
      javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider,
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider) {
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.xtreamSyncUseCaseProvider = xtreamSyncUseCaseProvider;
    this.credentialEncryptionProvider = credentialEncryptionProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VodCategoryViewModel get() {
    // The six provider calls run left to right. If one throws, the later providers are not queried
    // and no view model is created.
    return newInstance(movieRepositoryProvider.get(), seriesRepositoryProvider.get(), playlistRepositoryProvider.get(), xtreamSyncUseCaseProvider.get(), credentialEncryptionProvider.get(), savedStateHandleProvider.get());
  }

  public static VodCategoryViewModel_Factory create(
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<XtreamPlaylistSyncUseCase> xtreamSyncUseCaseProvider,
      javax.inject.Provider<CredentialEncryption> credentialEncryptionProvider,
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VodCategoryViewModel_Factory(movieRepositoryProvider, seriesRepositoryProvider, playlistRepositoryProvider, xtreamSyncUseCaseProvider, credentialEncryptionProvider, savedStateHandleProvider);
  }

  // newInstance is static and does not use the providers, so a caller that already holds all six
  // dependencies can construct the view model directly.
  public static VodCategoryViewModel newInstance(MovieRepository movieRepository,
      SeriesRepository seriesRepository, PlaylistRepository playlistRepository,
      XtreamPlaylistSyncUseCase xtreamSyncUseCase, CredentialEncryption credentialEncryption,
      SavedStateHandle savedStateHandle) {
    return new VodCategoryViewModel(movieRepository, seriesRepository, playlistRepository, xtreamSyncUseCase, credentialEncryption, savedStateHandle);
  }
}
