/*
 * Yields a HiddenVodGroupDao by letting DatabaseModule's singleton pull it from the AppDatabase,
 * then checks that it is not null. Every get() resolves the database provider again. Only the
 * provider is kept as state, so the factory can be built before any database exists.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideHiddenVodGroupDaoFactory implements Provider<HiddenVodGroupDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideHiddenVodGroupDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HiddenVodGroupDao get() {
    return provideHiddenVodGroupDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideHiddenVodGroupDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideHiddenVodGroupDaoFactory(databaseProvider);
  }

  /**
   * This runs the same module call as get() for callers that already hold the database.
   */
  public static HiddenVodGroupDao provideHiddenVodGroupDao(AppDatabase database) {
    HiddenVodGroupDao dao = DatabaseModule.INSTANCE.provideHiddenVodGroupDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
