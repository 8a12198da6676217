/*
 * Provides an EpisodeDao by asking DatabaseModule's singleton for it from the AppDatabase, and
 * fails on a null result. The database comes from the stored provider on each get(), and the
 * static method is the one path that both get() and direct callers use.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.EpisodeDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideEpisodeDaoFactory implements Provider<EpisodeDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideEpisodeDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EpisodeDao get() {
    return provideEpisodeDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideEpisodeDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideEpisodeDaoFactory(databaseProvider);
  }

  /**
   * With no database provider involved, the caller must supply an open database here.
   */
  public static EpisodeDao provideEpisodeDao(AppDatabase database) {
    EpisodeDao dao = DatabaseModule.INSTANCE.provideEpisodeDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
