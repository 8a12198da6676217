/*
 * Gets a SeriesDao from the AppDatabase through DatabaseModule's singleton and verifies that the
 * result is not null. Each get() fetches the database from the stored provider and then asks the
 * module. The factory keeps no instance of its own.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.SeriesDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideSeriesDaoFactory implements Provider<SeriesDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSeriesDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SeriesDao get() {
    return provideSeriesDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSeriesDaoFactory create(javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSeriesDaoFactory(databaseProvider);
  }

  public static SeriesDao provideSeriesDao(AppDatabase database) {
    SeriesDao dao = DatabaseModule.INSTANCE.provideSeriesDao(database);
    // A null DAO stops here with an exception.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
