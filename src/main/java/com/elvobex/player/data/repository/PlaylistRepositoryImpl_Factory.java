/*
 * Builds PlaylistRepositoryImpl objects that combine a PlaylistDao with a PlaylistDownloadService.
 * create() keeps both providers, and each get() resolves them in that order before newInstance
 * calls the repository constructor.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.PlaylistDao;
import com.elvobex.player.data.remote.api.PlaylistDownloadService;

import dagger.internal.Provider;

public final class PlaylistRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider playlistDaoProvider;

  private final javax.inject.Provider downloadServiceProvider;

  public PlaylistRepositoryImpl_Factory(javax.inject.Provider playlistDaoProvider,
      javax.inject.Provider downloadServiceProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  /**
   * Nothing is cached, so each call returns a distinct repository even when the providers hand
   * back the same DAO and service.
   */
  @Override
  public PlaylistRepositoryImpl get() {
    return newInstance((PlaylistDao) playlistDaoProvider.get(),
        (PlaylistDownloadService) downloadServiceProvider.get());
  }

  public static PlaylistRepositoryImpl_Factory create(javax.inject.Provider playlistDaoProvider,
      javax.inject.Provider downloadServiceProvider) {
    return new PlaylistRepositoryImpl_Factory(playlistDaoProvider, downloadServiceProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the repository directly, skipping the
   * providers.
   */
  public static PlaylistRepositoryImpl newInstance(PlaylistDao playlistDao,
      PlaylistDownloadService downloadService) {
    return new PlaylistRepositoryImpl(playlistDao, downloadService);
  }
}
