/*
 * Supplies StreamSelectionManager instances built directly on a PlaylistDao from the data layer
 * rather than on a domain repository. get resolves the DAO from its provider and passes it to
 * newInstance.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.data.local.database.dao.PlaylistDao;

import dagger.internal.Provider;

public final class StreamSelectionManager_Factory implements Provider<StreamSelectionManager> {
  private final javax.inject.Provider<PlaylistDao> playlistDaoProvider;

  public StreamSelectionManager_Factory(javax.inject.Provider<PlaylistDao> playlistDaoProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
  }

  @Override
  public StreamSelectionManager get() {
    // Each call constructs a new manager around whatever DAO the provider returns.
    return newInstance(playlistDaoProvider.get());
  }

  public static StreamSelectionManager_Factory create(
      javax.inject.Provider<PlaylistDao> playlistDaoProvider) {
    return new StreamSelectionManager_Factory(playlistDaoProvider);
  }

  public static StreamSelectionManager newInstance(PlaylistDao playlistDao) {
    return new StreamSelectionManager(playlistDao);
  }
}
