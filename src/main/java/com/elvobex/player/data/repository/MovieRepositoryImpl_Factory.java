/*
 * Builds MovieRepositoryImpl objects that read through a MovieDao and a HiddenVodGroupDao. Each
 * get() fetches both from the providers passed to create(), MovieDao first, and newInstance
 * forwards them to the repository constructor.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao;
import com.elvobex.player.data.local.database.dao.MovieDao;

import dagger.internal.Provider;

public final class MovieRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider movieDaoProvider;

  private final javax.inject.Provider hiddenVodGroupDaoProvider;

  public MovieRepositoryImpl_Factory(javax.inject.Provider movieDaoProvider,
      javax.inject.Provider hiddenVodGroupDaoProvider) {
    this.movieDaoProvider = movieDaoProvider;
    this.hiddenVodGroupDaoProvider = hiddenVodGroupDaoProvider;
  }

  /**
   * A new repository is made per call. A provider that yields the wrong type fails at the cast
   * with ClassCastException.
   */
  @Override
  public MovieRepositoryImpl get() {
    return newInstance((MovieDao) movieDaoProvider.get(), (HiddenVodGroupDao) hiddenVodGroupDaoProvider.get());
  }

  public static MovieRepositoryImpl_Factory create(javax.inject.Provider movieDaoProvider,
      javax.inject.Provider hiddenVodGroupDaoProvider) {
    return new MovieRepositoryImpl_Factory(movieDaoProvider, hiddenVodGroupDaoProvider);
  }

  public static MovieRepositoryImpl newInstance(MovieDao movieDao,
      HiddenVodGroupDao hiddenVodGroupDao) {
    return new MovieRepositoryImpl(movieDao, hiddenVodGroupDao);
  }
}
