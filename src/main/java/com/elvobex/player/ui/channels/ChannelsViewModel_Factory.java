/*
 * Builds ChannelsViewModel objects for Dagger out of six injected providers, one per constructor
 * dependency. The providers are kept in final fields that are set once, either by the constructor
 * or through create. Each get call asks every provider for a value and passes the six results to
 * newInstance, which runs the ViewModel constructor. newInstance can also be called directly when
 * the dependencies are already at hand, bypassing the providers.
 */
package com.elvobex.player.ui.channels;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.PlaylistRepository;
import com.elvobex.player.domain.repository.StreamRepository;
import com.elvobex.player.domain.usecase.HideStreamUseCase;
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase;

import dagger.internal.Provider;

public final class ChannelsViewModel_Factory implements Provider<ChannelsViewModel> {
  /**
   * Each field keeps the provider rather than its value, so resolution waits until get runs and is
   * repeated on every call.
   */
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider;

  private final javax.inject.Provider<HideStreamUseCase> hideStreamUseCaseProvider;

  private final javax.inject.Provider<SuggestSimilarChannelsUseCase> suggestSimilarChannelsUseCaseProvider;

  private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

  public ChannelsViewModel_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<HideStreamUseCase> hideStreamUseCaseProvider,
      javax.inject.Provider<SuggestSimilarChannelsUseCase> suggestSimilarChannelsUseCaseProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.hideStreamUseCaseProvider = hideStreamUseCaseProvider;
    this.suggestSimilarChannelsUseCaseProvider = suggestSimilarChannelsUseCaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public ChannelsViewModel get() {
    // Providers are queried left to right in constructor-parameter order on every call, and
    // nothing is cached here. Two calls therefore yield two ViewModel objects, which share
    // dependencies only if the providers themselves return the same instance.
    return newInstance(channelRepositoryProvider.get(), streamRepositoryProvider.get(), playlistRepositoryProvider.get(), hideStreamUseCaseProvider.get(), suggestSimilarChannelsUseCaseProvider.get(), userPreferencesProvider.get());
  }

  public static ChannelsViewModel_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider,
      javax.inject.Provider<HideStreamUseCase> hideStreamUseCaseProvider,
      javax.inject.Provider<SuggestSimilarChannelsUseCase> suggestSimilarChannelsUseCaseProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider) {
    // Static equivalent of the constructor, taking the same six providers in the same order.
    return new ChannelsViewModel_Factory(channelRepositoryProvider, streamRepositoryProvider, playlistRepositoryProvider, hideStreamUseCaseProvider, suggestSimilarChannelsUseCaseProvider, userPreferencesProvider);
  }

  public static ChannelsViewModel newInstance(ChannelRepository channelRepository,
      StreamRepository streamRepository, PlaylistRepository playlistRepository,
      HideStreamUseCase hideStreamUseCase,
      SuggestSimilarChannelsUseCase suggestSimilarChannelsUseCase, UserPreferences userPreferences) {
    // Arguments follow the ChannelsViewModel constructor's order; because all six types differ, a
    // reordering here would fail to compile rather than wire in the wrong dependency.
    return new ChannelsViewModel(channelRepository, streamRepository, playlistRepository, hideStreamUseCase, suggestSimilarChannelsUseCase, userPreferences);
  }
}
