/*
 * Builds XtreamPlaylistSyncUseCase objects for Dagger from nine javax.inject.Provider fields, one
 * for each constructor dependency. The constructor only stores the providers, and none of them is
 * read until get() runs. get() then asks every provider for a value in constructor-parameter order
 * and hands the results to newInstance, which does the actual construction. create is a static way
 * to build a factory from a set of providers. newInstance lets a caller that already holds
 * concrete dependencies skip the providers entirely.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.data.local.database.dao.EpisodeDao;
import com.elvobex.player.data.local.database.dao.MovieDao;
import com.elvobex.player.data.local.database.dao.SeriesDao;
import com.elvobex.player.data.remote.xtream.XtreamAuthService;
import com.elvobex.player.data.remote.xtream.XtreamStreamService;
import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class XtreamPlaylistSyncUseCase_Factory implements Provider<XtreamPlaylistSyncUseCase> {
  /**
   * Each field is a lazy source for one use-case argument. The fields are final and set once, so a
   * factory stays bound to the providers it was built with.
   */
  private final javax.inject.Provider<XtreamAuthService> xtreamAuthServiceProvider;

  private final javax.inject.Provider<XtreamStreamService> xtreamStreamServiceProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  private final javax.inject.Provider<MovieDao> movieDaoProvider;

  private final javax.inject.Provider<SeriesDao> seriesDaoProvider;

  private final javax.inject.Provider<EpisodeDao> episodeDaoProvider;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  public XtreamPlaylistSyncUseCase_Factory(
      javax.inject.Provider<XtreamAuthService> xtreamAuthServiceProvider,
      javax.inject.Provider<XtreamStreamService> xtreamStreamServiceProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<MovieDao> movieDaoProvider, javax.inject.Provider<SeriesDao> seriesDaoProvider,
      javax.inject.Provider<EpisodeDao> episodeDaoProvider, javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    this.xtreamAuthServiceProvider = xtreamAuthServiceProvider;
    this.xtreamStreamServiceProvider = xtreamStreamServiceProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.movieDaoProvider = movieDaoProvider;
    this.seriesDaoProvider = seriesDaoProvider;
    this.episodeDaoProvider = episodeDaoProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Every call constructs a new use case and queries all nine providers again, from the auth
   * service through to the HTTP client. Whether two calls share dependencies depends only on what
   * the supplied providers return.
   */
  @Override
  public XtreamPlaylistSyncUseCase get() {
    return newInstance(xtreamAuthServiceProvider.get(), xtreamStreamServiceProvider.get(), playlistRepositoryProvider.get(), streamRepositoryProvider.get(), categoryRepositoryProvider.get(), movieDaoProvider.get(), seriesDaoProvider.get(), episodeDaoProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Takes the same nine providers in the same order as the constructor and simply forwards them,
   * adding no caching or checks.
   */
  public static XtreamPlaylistSyncUseCase_Factory create(
      javax.inject.Provider<XtreamAuthService> xtreamAuthServiceProvider,
      javax.inject.Provider<XtreamStreamService> xtreamStreamServiceProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<MovieDao> movieDaoProvider, javax.inject.Provider<SeriesDao> seriesDaoProvider,
      javax.inject.Provider<EpisodeDao> episodeDaoProvider, javax.inject.Provider<OkHttpClient> okHttpClientProvider) {
    return new XtreamPlaylistSyncUseCase_Factory(xtreamAuthServiceProvider, xtreamStreamServiceProvider, playlistRepositoryProvider, streamRepositoryProvider, categoryRepositoryProvider, movieDaoProvider, seriesDaoProvider, episodeDaoProvider, okHttpClientProvider);
  }

  /**
   * This is the single construction path get() uses. It performs no validation, so a null argument
   * goes straight into the use-case constructor.
   */
  public static XtreamPlaylistSyncUseCase newInstance(XtreamAuthService xtreamAuthService,
      XtreamStreamService xtreamStreamService, PlaylistRepository playlistRepository,
      StreamRepository streamRepository, CategoryRepository categoryRepository, MovieDao movieDao,
      SeriesDao seriesDao, EpisodeDao episodeDao, OkHttpClient okHttpClient) {
    return new XtreamPlaylistSyncUseCase(xtreamAuthService, xtreamStreamService, playlistRepository, streamRepository, categoryRepository, movieDao, seriesDao, episodeDao, okHttpClient);
  }
}
