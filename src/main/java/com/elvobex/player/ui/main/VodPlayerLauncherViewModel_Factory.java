/*
 * Builds VodPlayerLauncherViewModel from a movie repository supplier and a series repository
 * supplier. get() resolves the movie supplier first, then the series supplier, and passes both to
 * newInstance(), which calls the constructor. Each call therefore yields a new view model.
 */
package com.elvobex.player.ui.main;

import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.SeriesRepository;

import dagger.internal.Provider;

public final class VodPlayerLauncherViewModel_Factory implements Provider<VodPlayerLauncherViewModel> {
  private final javax.inject.Provider<MovieRepository> movieRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  public VodPlayerLauncherViewModel_Factory(javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider) {
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  @Override
  public VodPlayerLauncherViewModel get() {
    return newInstance(movieRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static VodPlayerLauncherViewModel_Factory create(
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider) {
    // Returns a new factory on every call; the suppliers are stored, not called.
    return new VodPlayerLauncherViewModel_Factory(movieRepositoryProvider, seriesRepositoryProvider);
  }

  public static VodPlayerLauncherViewModel newInstance(MovieRepository movieRepository,
      SeriesRepository seriesRepository) {
    // Can be called with ready repositories, bypassing the suppliers; arguments are passed on
    // unchecked.
    return new VodPlayerLauncherViewModel(movieRepository, seriesRepository);
  }
}
