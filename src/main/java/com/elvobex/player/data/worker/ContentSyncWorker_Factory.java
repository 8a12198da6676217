/*
 * Assembles ContentSyncWorker objects from the runtime Context and WorkerParameters plus five
 * injected collaborators: two playlist use cases, the playlist and EPG repositories, and user
 * preferences. Those two runtime values exist only when a worker starts, so get takes them as
 * parameters instead of implementing a provider interface, and the matching assisted-factory Impl
 * calls it. Each get resolves all five providers and passes the results to newInstance, which
 * constructs the worker.
 */
package com.elvobex.player.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase;
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase;

import javax.inject.Provider;

public final class ContentSyncWorker_Factory {
  /**
   * Each collaborator is held as a provider rather than an instance, so nothing is resolved until
   * get runs and every worker receives the providers' current results.
   */
  private final Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider;

  private final Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<EpgRepository> epgRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ContentSyncWorker_Factory(Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider,
      Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<EpgRepository> epgRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.importPlaylistUseCaseProvider = importPlaylistUseCaseProvider;
    this.xtreamPlaylistSyncUseCaseProvider = xtreamPlaylistSyncUseCaseProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public ContentSyncWorker get(Context context, WorkerParameters workerParams) {
    // Providers are queried once per call, in the order the constructor parameters are listed,
    // from the import use case first to the preferences last.
    return newInstance(context, workerParams, importPlaylistUseCaseProvider.get(), xtreamPlaylistSyncUseCaseProvider.get(), playlistRepositoryProvider.get(), epgRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static ContentSyncWorker_Factory create(
      Provider<ImportPlaylistUseCase> importPlaylistUseCaseProvider,
      Provider<XtreamPlaylistSyncUseCase> xtreamPlaylistSyncUseCaseProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<EpgRepository> epgRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ContentSyncWorker_Factory(importPlaylistUseCaseProvider, xtreamPlaylistSyncUseCaseProvider, playlistRepositoryProvider, epgRepositoryProvider, userPreferencesProvider);
  }

  /**
   * Static path for callers that already hold all seven values. It bypasses the providers
   * entirely, so the caller chooses which instances the worker gets.
   */
  public static ContentSyncWorker newInstance(Context context, WorkerParameters workerParams,
      ImportPlaylistUseCase importPlaylistUseCase,
      XtreamPlaylistSyncUseCase xtreamPlaylistSyncUseCase,
      PlaylistRepository playlistRepository, EpgRepository epgRepository,
      UserPreferences userPreferences) {
    return new ContentSyncWorker(context, workerParams, importPlaylistUseCase, xtreamPlaylistSyncUseCase, playlistRepository, epgRepository, userPreferences);
  }
}
