/*
 * Creates SearchViewModel objects from twelve javax.inject.Provider handles, one per constructor
 * dependency, ranging from a Context and a DataStore to repositories, use cases and
 * UserPreferences. The constructor and create() only store the handles. get() resolves all twelve
 * on every call and passes the results to newInstance, which calls the SearchViewModel constructor
 * with each argument in the same position. The factory keeps no other state and caches nothing, so
 * each get() returns a new view model.
 */
package com.elvobex.player.ui.search;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.SeriesRepository;
import com.elvobex.player.domain.repository.StreamRepository;
import com.elvobex.player.domain.usecase.HideChannelUseCase;
import com.elvobex.player.domain.usecase.HideStreamUseCase;
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase;
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase;

import dagger.internal.Provider;

/**
 * Implements Dagger's Provider with a get() returning SearchViewModel, so the factory can stand
 * wherever such a provider is expected and construction waits until get() runs.
 */
public final class SearchViewModel_Factory implements Provider<SearchViewModel> {
  /**
   * The fields are final and read only by get(); storing a provider does not call it, so no
   * dependency is created until a view model is first requested.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;

  private final javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider;

  private final javax.inject.Provider<DataStore> dataStoreProvider;

  private final javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider;

  private final javax.inject.Provider<HideStreamUseCase> hideStreamUseCaseProvider;

  private final javax.inject.Provider<SuggestSimilarChannelsUseCase> suggestSimilarChannelsUseCaseProvider;

  private final javax.inject.Provider<MovieRepository> movieRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

  /**
   * Parameters follow the SearchViewModel constructor order, which the fields, create(), get() and
   * newInstance repeat; a new dependency has to go in at the same position in each of them.
   */
  public SearchViewModel_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider,
      javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider,
      javax.inject.Provider<DataStore> dataStoreProvider,
      javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider,
      javax.inject.Provider<HideStreamUseCase> hideStreamUseCaseProvider,
      javax.inject.Provider<SuggestSimilarChannelsUseCase> suggestSimilarChannelsUseCaseProvider,
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.scheduleRecordingUseCaseProvider = scheduleRecordingUseCaseProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.hideChannelUseCaseProvider = hideChannelUseCaseProvider;
    this.hideStreamUseCaseProvider = hideStreamUseCaseProvider;
    this.suggestSimilarChannelsUseCaseProvider = suggestSimilarChannelsUseCaseProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(contextProvider.get(), channelRepositoryProvider.get(), streamRepositoryProvider.get(), epgRepositoryProvider.get(), scheduleRecordingUseCaseProvider.get(), dataStoreProvider.get(), hideChannelUseCaseProvider.get(), hideStreamUseCaseProvider.get(), suggestSimilarChannelsUseCaseProvider.get(), movieRepositoryProvider.get(), seriesRepositoryProvider.get(), userPreferencesProvider.get());
  }

  /**
   * Equivalent to the constructor and adds no checks: a null provider is accepted here and only
   * fails, with a NullPointerException, when get() calls it.
   */
  public static SearchViewModel_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider,
      javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider,
      javax.inject.Provider<DataStore> dataStoreProvider,
      javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider,
      javax.inject.Provider<HideStreamUseCase> hideStreamUseCaseProvider,
      javax.inject.Provider<SuggestSimilarChannelsUseCase> suggestSimilarChannelsUseCaseProvider,
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider) {
    return new SearchViewModel_Factory(contextProvider, channelRepositoryProvider, streamRepositoryProvider, epgRepositoryProvider, scheduleRecordingUseCaseProvider, dataStoreProvider, hideChannelUseCaseProvider, hideStreamUseCaseProvider, suggestSimilarChannelsUseCaseProvider, movieRepositoryProvider, seriesRepositoryProvider, userPreferencesProvider);
  }

  /**
   * Builds the view model from values already in hand, with no provider involved; each argument is
   * passed through unchanged, so a change to the SearchViewModel constructor signature surfaces
   * here as a compile error.
   */
  public static SearchViewModel newInstance(Context context, ChannelRepository channelRepository,
      StreamRepository streamRepository, EpgRepository epgRepository,
      ScheduleRecordingUseCase scheduleRecordingUseCase,
      DataStore dataStore, HideChannelUseCase hideChannelUseCase,
      HideStreamUseCase hideStreamUseCase,
      SuggestSimilarChannelsUseCase suggestSimilarChannelsUseCase,
      MovieRepository movieRepository, SeriesRepository seriesRepository,
      UserPreferences userPreferences) {
    // Arguments are not checked here, so any null reaches the SearchViewModel constructor as is.
    return new SearchViewModel(context, channelRepository, streamRepository, epgRepository, scheduleRecordingUseCase, dataStore, hideChannelUseCase, hideStreamUseCase, suggestSimilarChannelsUseCase, movieRepository, seriesRepository, userPreferences);
  }
}
