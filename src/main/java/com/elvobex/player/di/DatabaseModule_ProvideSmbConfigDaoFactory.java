/*
 * Supplies an SmbConfigDao that DatabaseModule's singleton takes from the AppDatabase, with a null
 * check. get() resolves the database provider and hands the result to the static method. Since
 * nothing is stored, whether callers share a DAO depends on the module or on caching around this
 * factory.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.SmbConfigDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideSmbConfigDaoFactory implements Provider<SmbConfigDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSmbConfigDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SmbConfigDao get() {
    return provideSmbConfigDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSmbConfigDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSmbConfigDaoFactory(databaseProvider);
  }

  public static SmbConfigDao provideSmbConfigDao(AppDatabase database) {
    // The module call happens before the check, so module errors propagate unchanged.
    SmbConfigDao dao = DatabaseModule.INSTANCE.provideSmbConfigDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
