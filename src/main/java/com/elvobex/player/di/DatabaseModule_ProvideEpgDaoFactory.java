/*
 * Hands out an EpgDao that DatabaseModule's singleton derives from the AppDatabase, with a
 * non-null check on the result. Each get() resolves the database and calls the module again.
 * create() and the constructor differ only in style, since both make a new factory.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.EpgDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideEpgDaoFactory implements Provider<EpgDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideEpgDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EpgDao get() {
    return provideEpgDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideEpgDaoFactory create(javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideEpgDaoFactory(databaseProvider);
  }

  public static EpgDao provideEpgDao(AppDatabase database) {
    EpgDao dao = DatabaseModule.INSTANCE.provideEpgDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
