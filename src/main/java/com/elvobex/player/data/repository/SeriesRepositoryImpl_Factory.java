/*
 * Builds SeriesRepositoryImpl objects from three DAOs: SeriesDao, EpisodeDao and
 * HiddenVodGroupDao. create() stores a provider for each in that order. Every get() resolves all
 * three left to right and hands them to newInstance, which calls the repository constructor.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.EpisodeDao;
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao;
import com.elvobex.player.data.local.database.dao.SeriesDao;

import dagger.internal.Provider;

public final class SeriesRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider seriesDaoProvider;

  private final javax.inject.Provider episodeDaoProvider;

  private final javax.inject.Provider hiddenVodGroupDaoProvider;

  /**
   * Constructor arguments are positional and unchecked, since all three parameters share the raw
   * Provider type. A mix-up shows only as a ClassCastException in get().
   */
  public SeriesRepositoryImpl_Factory(javax.inject.Provider seriesDaoProvider,
      javax.inject.Provider episodeDaoProvider, javax.inject.Provider hiddenVodGroupDaoProvider) {
    this.seriesDaoProvider = seriesDaoProvider;
    this.episodeDaoProvider = episodeDaoProvider;
    this.hiddenVodGroupDaoProvider = hiddenVodGroupDaoProvider;
  }

  @Override
  public SeriesRepositoryImpl get() {
    return newInstance((SeriesDao) seriesDaoProvider.get(), (EpisodeDao) episodeDaoProvider.get(),
        (HiddenVodGroupDao) hiddenVodGroupDaoProvider.get());
  }

  public static SeriesRepositoryImpl_Factory create(javax.inject.Provider seriesDaoProvider,
      javax.inject.Provider episodeDaoProvider, javax.inject.Provider hiddenVodGroupDaoProvider) {
    return new SeriesRepositoryImpl_Factory(seriesDaoProvider, episodeDaoProvider, hiddenVodGroupDaoProvider);
  }

  /**
   * Direct construction path; get() delegates here after casting.
   */
  public static SeriesRepositoryImpl newInstance(SeriesDao seriesDao, EpisodeDao episodeDao,
      HiddenVodGroupDao hiddenVodGroupDao) {
    return new SeriesRepositoryImpl(seriesDao, episodeDao, hiddenVodGroupDao);
  }
}
