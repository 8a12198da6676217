/*
 * Supplies a MovieDao from the AppDatabase through DatabaseModule's singleton, with a null check
 * on the returned DAO. get() resolves the database on each call and delegates to the static
 * method, so a new DAO request reaches the module every time.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.MovieDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideMovieDaoFactory implements Provider<MovieDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideMovieDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MovieDao get() {
    return provideMovieDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideMovieDaoFactory create(javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideMovieDaoFactory(databaseProvider);
  }

  public static MovieDao provideMovieDao(AppDatabase database) {
    MovieDao dao = DatabaseModule.INSTANCE.provideMovieDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
