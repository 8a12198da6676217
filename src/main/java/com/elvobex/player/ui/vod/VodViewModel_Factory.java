/*
 * Builds VodViewModel instances from three javax.inject providers for the movie, series and
 * playlist repositories. The constructor or create stores the providers once. Each get call then
 * asks every provider for its current value and passes the values, in constructor order, to
 * newInstance, which calls the VodViewModel constructor.
 */
package com.elvobex.player.ui.vod;

import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.repository.SeriesRepository;

import dagger.internal.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class VodViewModel_Factory implements Provider<VodViewModel> {
  // Each field holds a provider rather than its value, so every get call resolves the repositories
  // again. Whether that yields shared or new objects depends on how each provider is bound.
  private final javax.inject.Provider<MovieRepository> movieRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  public VodViewModel_Factory(javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public VodViewModel get() {
    // Providers are queried in the order movie, series, playlist, matching the VodViewModel
    // constructor's parameters.
    return newInstance(movieRepositoryProvider.get(), seriesRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static VodViewModel_Factory create(javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new VodViewModel_Factory(movieRepositoryProvider, seriesRepositoryProvider, playlistRepositoryProvider);
  }

  public static VodViewModel newInstance(MovieRepository movieRepository,
      SeriesRepository seriesRepository, PlaylistRepository playlistRepository) {
    return new VodViewModel(movieRepository, seriesRepository, playlistRepository);
  }
}
