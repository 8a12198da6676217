/*
 * Supplies a CategoryDao that DatabaseModule's singleton takes from the AppDatabase, with a null
 * check on the result. get() first resolves the database provider, which may build the database,
 * and then asks the module. Callers that already hold a database can call the static method and
 * skip the provider.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.CategoryDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideCategoryDaoFactory implements Provider<CategoryDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCategoryDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CategoryDao get() {
    return provideCategoryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCategoryDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCategoryDaoFactory(databaseProvider);
  }

  public static CategoryDao provideCategoryDao(AppDatabase database) {
    CategoryDao dao = DatabaseModule.INSTANCE.provideCategoryDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
