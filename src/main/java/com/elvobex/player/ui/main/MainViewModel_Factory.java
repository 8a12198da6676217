/*
 * Builds MainViewModel instances from fourteen injected suppliers: a Context, three DAOs, four
 * repositories, the player service, a stream analyzer and four use cases. The constructor and
 * create() only store the suppliers. get() resolves all fourteen in constructor order and passes
 * them to newInstance(), which calls the MainViewModel constructor. Every get() therefore yields a
 * new view model, and whether its dependencies are shared with other objects depends on the
 * suppliers. Because nothing is resolved early, a failing supplier surfaces only when a view model
 * is requested.
 */
package com.elvobex.player.ui.main;

import android.content.Context;

import com.elvobex.player.data.local.database.dao.ChannelDao;
import com.elvobex.player.data.local.database.dao.PlaylistDao;
import com.elvobex.player.data.local.database.dao.StreamDao;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.FavoriteCategoryRepository;
import com.elvobex.player.domain.repository.StreamRepository;
import com.elvobex.player.domain.usecase.HideChannelUseCase;
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase;
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase;
import com.elvobex.player.domain.usecase.SuggestStreamsForChannelUseCase;
import com.elvobex.player.ui.player.ParallelStreamAnalyzer;
import com.elvobex.player.ui.player.PlayerService;

import dagger.internal.Provider;

/**
 * Implements Dagger's Provider. Its only fields are final and set in the constructor, so one
 * instance can serve any number of get() calls.
 */
public final class MainViewModel_Factory implements Provider<MainViewModel> {
  /**
   * The Context supplier is handled like any other: whatever Context the binding returns is passed
   * unchanged to MainViewModel.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ChannelDao> channelDaoProvider;

  private final javax.inject.Provider<PlaylistDao> playlistDaoProvider;

  private final javax.inject.Provider<StreamDao> streamDaoProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider;

  /**
   * PlayerService is also injected into MainActivity by MainActivity_MembersInjector. Whether both
   * receive the same object depends on how its supplier is bound.
   */
  private final javax.inject.Provider<PlayerService> playerServiceProvider;

  /**
   * Supplier for the stream analyzer, resolved once per get() call like the others.
   */
  private final javax.inject.Provider<ParallelStreamAnalyzer> parallelStreamAnalyzerProvider;

  private final javax.inject.Provider<SaveStreamMediaInfoUseCase> saveStreamMediaInfoUseCaseProvider;

  private final javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider;

  private final javax.inject.Provider<SuggestStreamsForChannelUseCase> suggestStreamsForChannelUseCaseProvider;

  private final javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider;

  /**
   * The EPG repository comes last even though it is a repository. Its position here, in get() and
   * in newInstance() must stay aligned with MainViewModel's constructor.
   */
  private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;

  /**
   * Stores the suppliers without calling them or checking them for null.
   */
  public MainViewModel_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ChannelDao> channelDaoProvider, javax.inject.Provider<PlaylistDao> playlistDaoProvider,
      javax.inject.Provider<StreamDao> streamDaoProvider, javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider,
      javax.inject.Provider<PlayerService> playerServiceProvider,
      javax.inject.Provider<ParallelStreamAnalyzer> parallelStreamAnalyzerProvider,
      javax.inject.Provider<SaveStreamMediaInfoUseCase> saveStreamMediaInfoUseCaseProvider,
      javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider,
      javax.inject.Provider<SuggestStreamsForChannelUseCase> suggestStreamsForChannelUseCaseProvider,
      javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.channelDaoProvider = channelDaoProvider;
    this.playlistDaoProvider = playlistDaoProvider;
    this.streamDaoProvider = streamDaoProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.favoriteCategoryRepositoryProvider = favoriteCategoryRepositoryProvider;
    this.playerServiceProvider = playerServiceProvider;
    this.parallelStreamAnalyzerProvider = parallelStreamAnalyzerProvider;
    this.saveStreamMediaInfoUseCaseProvider = saveStreamMediaInfoUseCaseProvider;
    this.hideChannelUseCaseProvider = hideChannelUseCaseProvider;
    this.suggestStreamsForChannelUseCaseProvider = suggestStreamsForChannelUseCaseProvider;
    this.scheduleRecordingUseCaseProvider = scheduleRecordingUseCaseProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Resolves the fourteen suppliers left to right. If any of them throws, no MainViewModel is
    // created and the exception propagates to the caller of get().
    return newInstance(contextProvider.get(), channelDaoProvider.get(), playlistDaoProvider.get(), streamDaoProvider.get(), channelRepositoryProvider.get(), streamRepositoryProvider.get(), favoriteCategoryRepositoryProvider.get(), playerServiceProvider.get(), parallelStreamAnalyzerProvider.get(), saveStreamMediaInfoUseCaseProvider.get(), hideChannelUseCaseProvider.get(), suggestStreamsForChannelUseCaseProvider.get(), scheduleRecordingUseCaseProvider.get(), epgRepositoryProvider.get());
  }

  /**
   * Returns a new factory on every call; nothing is cached.
   */
  public static MainViewModel_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ChannelDao> channelDaoProvider, javax.inject.Provider<PlaylistDao> playlistDaoProvider,
      javax.inject.Provider<StreamDao> streamDaoProvider, javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider,
      javax.inject.Provider<PlayerService> playerServiceProvider,
      javax.inject.Provider<ParallelStreamAnalyzer> parallelStreamAnalyzerProvider,
      javax.inject.Provider<SaveStreamMediaInfoUseCase> saveStreamMediaInfoUseCaseProvider,
      javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider,
      javax.inject.Provider<SuggestStreamsForChannelUseCase> suggestStreamsForChannelUseCaseProvider,
      javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider) {
    return new MainViewModel_Factory(contextProvider, channelDaoProvider, playlistDaoProvider, streamDaoProvider, channelRepositoryProvider, streamRepositoryProvider, favoriteCategoryRepositoryProvider, playerServiceProvider, parallelStreamAnalyzerProvider, saveStreamMediaInfoUseCaseProvider, hideChannelUseCaseProvider, suggestStreamsForChannelUseCaseProvider, scheduleRecordingUseCaseProvider, epgRepositoryProvider);
  }

  /**
   * Direct constructor call that can be used with ready objects. No supplier is involved, and
   * arguments reach MainViewModel unchanged, nulls included.
   */
  public static MainViewModel newInstance(Context context, ChannelDao channelDao,
      PlaylistDao playlistDao, StreamDao streamDao, ChannelRepository channelRepository,
      StreamRepository streamRepository, FavoriteCategoryRepository favoriteCategoryRepository,
      PlayerService playerService, ParallelStreamAnalyzer parallelStreamAnalyzer,
      SaveStreamMediaInfoUseCase saveStreamMediaInfoUseCase,
      HideChannelUseCase hideChannelUseCase,
      SuggestStreamsForChannelUseCase suggestStreamsForChannelUseCase,
      ScheduleRecordingUseCase scheduleRecordingUseCase, EpgRepository epgRepository) {
    return new MainViewModel(context, channelDao, playlistDao, streamDao, channelRepository, streamRepository, favoriteCategoryRepository, playerService, parallelStreamAnalyzer, saveStreamMediaInfoUseCase, hideChannelUseCase, suggestStreamsForChannelUseCase, scheduleRecordingUseCase, epgRepository);
  }
}
