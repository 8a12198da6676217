/*
 * Produces a FavoriteCategoryDao from the AppDatabase through DatabaseModule's singleton and
 * rejects a null result. get() asks the database provider first and then the module, and stores
 * nothing between calls. Any single-instance behaviour must come from the module or from a caching
 * provider wrapped around this factory.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideFavoriteCategoryDaoFactory implements Provider<FavoriteCategoryDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFavoriteCategoryDaoFactory(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavoriteCategoryDao get() {
    return provideFavoriteCategoryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideFavoriteCategoryDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFavoriteCategoryDaoFactory(databaseProvider);
  }

  public static FavoriteCategoryDao provideFavoriteCategoryDao(AppDatabase database) {
    // Dagger's check throws NullPointerException, so a null DAO surfaces at injection time and not
    // at first use.
    FavoriteCategoryDao dao = DatabaseModule.INSTANCE.provideFavoriteCategoryDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
