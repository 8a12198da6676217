/*
 * Produces a StreamDao from the AppDatabase using DatabaseModule's singleton and throws on a null
 * result. Every get() resolves the database afresh, and the static method lets code that already
 * holds a database reach the same module call and check.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.StreamDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideStreamDaoFactory implements Provider<StreamDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideStreamDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StreamDao get() {
    return provideStreamDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideStreamDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideStreamDaoFactory(databaseProvider);
  }

  public static StreamDao provideStreamDao(AppDatabase database) {
    // Any exception from the module passes straight through to the caller.
    StreamDao dao = DatabaseModule.INSTANCE.provideStreamDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
