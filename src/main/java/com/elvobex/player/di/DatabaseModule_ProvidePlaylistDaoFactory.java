/*
 * Creates a PlaylistDao by passing the AppDatabase to DatabaseModule's singleton and rejecting
 * null. The only field is the database provider, and it is consulted on every get(). The static
 * provider method serves both the instance path and direct callers that already have a database.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.PlaylistDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvidePlaylistDaoFactory implements Provider<PlaylistDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvidePlaylistDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlaylistDao get() {
    return providePlaylistDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePlaylistDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePlaylistDaoFactory(databaseProvider);
  }

  public static PlaylistDao providePlaylistDao(AppDatabase database) {
    // The module alone decides whether a fresh or a shared DAO comes back.
    PlaylistDao dao = DatabaseModule.INSTANCE.providePlaylistDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
