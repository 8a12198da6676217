/*
 * Builds HomeViewModel instances from twelve injected suppliers, one for each constructor
 * dependency. The constructor and create() only store the suppliers, and nothing is resolved until
 * get() runs. get() pulls one value from every supplier in constructor order and hands them to
 * newInstance(), which calls the HomeViewModel constructor. Each get() call therefore creates a
 * new view model. Whether two view models share a repository, preferences object or recording
 * manager depends entirely on what each supplier returns. newInstance() can also be called
 * directly with ready objects, skipping the suppliers.
 */
package com.elvobex.player.ui.home;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.smb.SmbProxyServer;
import com.elvobex.player.data.smb.SmbRepository;
import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.FavoriteCategoryRepository;
import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.RecordingRepository;
import com.elvobex.player.domain.repository.SeriesRepository;
import com.elvobex.player.domain.repository.StreamRepository;
import com.elvobex.player.service.RecordingManager;

import dagger.internal.Provider;

/**
 * Implements Dagger's Provider, so the class fits wherever a supplier of HomeViewModel is
 * expected. Its twelve fields are final and set once, so one instance can be shared and called
 * repeatedly.
 */
public final class HomeViewModel_Factory implements Provider<HomeViewModel> {
  /**
   * Each field is read only inside get(), once per view model built; nothing here caches a
   * resolved value.
   */
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider;

  private final javax.inject.Provider<MovieRepository> movieRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<RecordingRepository> recordingRepositoryProvider;

  private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

  private final javax.inject.Provider<SmbProxyServer> smbProxyServerProvider;

  private final javax.inject.Provider<SmbRepository> smbRepositoryProvider;

  private final javax.inject.Provider<RecordingManager> recordingManagerProvider;

  /**
   * Stores each supplier as given, without calling it and without null checks. A null supplier
   * therefore fails only later, with a NullPointerException when get() runs.
   */
  public HomeViewModel_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider,
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<RecordingRepository> recordingRepositoryProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider, javax.inject.Provider<SmbProxyServer> smbProxyServerProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider,
      javax.inject.Provider<RecordingManager> recordingManagerProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.favoriteCategoryRepositoryProvider = favoriteCategoryRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.smbProxyServerProvider = smbProxyServerProvider;
    this.smbRepositoryProvider = smbRepositoryProvider;
    this.recordingManagerProvider = recordingManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // All twelve suppliers are asked in turn before the view model exists, so if any one throws,
    // get() throws too and no HomeViewModel is built. The argument order must match newInstance()
    // and the HomeViewModel constructor position by position.
    return newInstance(channelRepositoryProvider.get(), categoryRepositoryProvider.get(), epgRepositoryProvider.get(), streamRepositoryProvider.get(), favoriteCategoryRepositoryProvider.get(), movieRepositoryProvider.get(), seriesRepositoryProvider.get(), recordingRepositoryProvider.get(), userPreferencesProvider.get(), smbProxyServerProvider.get(), smbRepositoryProvider.get(), recordingManagerProvider.get());
  }

  /**
   * Does the same as the constructor and returns a new factory on every call rather than a cached
   * one.
   */
  public static HomeViewModel_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider,
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<RecordingRepository> recordingRepositoryProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider, javax.inject.Provider<SmbProxyServer> smbProxyServerProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider,
      javax.inject.Provider<RecordingManager> recordingManagerProvider) {
    return new HomeViewModel_Factory(channelRepositoryProvider, categoryRepositoryProvider, epgRepositoryProvider, streamRepositoryProvider, favoriteCategoryRepositoryProvider, movieRepositoryProvider, seriesRepositoryProvider, recordingRepositoryProvider, userPreferencesProvider, smbProxyServerProvider, smbRepositoryProvider, recordingManagerProvider);
  }

  /**
   * Plain constructor call with the given objects; it makes no checks of its own, so nulls reach
   * HomeViewModel unchanged.
   */
  public static HomeViewModel newInstance(ChannelRepository channelRepository,
      CategoryRepository categoryRepository, EpgRepository epgRepository,
      StreamRepository streamRepository, FavoriteCategoryRepository favoriteCategoryRepository,
      MovieRepository movieRepository, SeriesRepository seriesRepository,
      RecordingRepository recordingRepository, UserPreferences userPreferences,
      SmbProxyServer smbProxyServer, SmbRepository smbRepository,
      RecordingManager recordingManager) {
    return new HomeViewModel(channelRepository, categoryRepository, epgRepository, streamRepository, favoriteCategoryRepository, movieRepository, seriesRepository, recordingRepository, userPreferences, smbProxyServer, smbRepository, recordingManager);
  }
}
