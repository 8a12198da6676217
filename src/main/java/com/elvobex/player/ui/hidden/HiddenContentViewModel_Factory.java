/*
 * Builds HiddenContentViewModel objects from seventeen dependencies: fourteen use case types, a
 * HiddenVodGroupDao, and the movie and series repositories. Construction happens in two stages.
 * First the constructor or create stores one javax.inject.Provider per dependency. Then each get
 * call asks every provider for a value and passes the seventeen results to newInstance, which
 * always creates a new view model. Calls share no state beyond the stored providers. Adding or
 * removing a dependency means changing the field list, the constructor, create, get and
 * newInstance together, keeping the same order in each.
 */
package com.elvobex.player.ui.hidden;

import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao;
import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.SeriesRepository;
import com.elvobex.player.domain.usecase.HideCategoryWithStreamsUseCase;
import com.elvobex.player.domain.usecase.HideMultipleStreamsUseCase;
import com.elvobex.player.domain.usecase.ObserveHiddenCategoriesUseCase;
import com.elvobex.player.domain.usecase.ObserveHiddenChannelsUseCase;
import com.elvobex.player.domain.usecase.ObserveHiddenStreamsUseCase;
import com.elvobex.player.domain.usecase.RestoreAllHiddenContentUseCase;
import com.elvobex.player.domain.usecase.SearchVisibleCategoriesWithCountUseCase;
import com.elvobex.player.domain.usecase.SearchVisibleStreamsUseCase;
import com.elvobex.player.domain.usecase.ShowCategoryUseCase;
import com.elvobex.player.domain.usecase.ShowChannelUseCase;
import com.elvobex.player.domain.usecase.ShowStreamUseCase;
import com.elvobex.player.domain.usecase.UnhideAllCategoriesUseCase;
import com.elvobex.player.domain.usecase.UnhideAllChannelsUseCase;
import com.elvobex.player.domain.usecase.UnhideAllStreamsUseCase;

import dagger.internal.Provider;

/**
 * The factory can be passed anywhere a dagger.internal.Provider of HiddenContentViewModel is
 * expected, while its own inputs are plain javax.inject.Provider values.
 */
public final class HiddenContentViewModel_Factory implements Provider<HiddenContentViewModel> {
  /**
   * Every provider field is final and set once in the constructor, so a factory keeps the same
   * seventeen sources for its whole life.
   */
  private final javax.inject.Provider<ObserveHiddenChannelsUseCase> observeHiddenChannelsUseCaseProvider;

  private final javax.inject.Provider<ObserveHiddenStreamsUseCase> observeHiddenStreamsUseCaseProvider;

  private final javax.inject.Provider<ObserveHiddenCategoriesUseCase> observeHiddenCategoriesUseCaseProvider;

  /**
   * The only data-access object among the inputs; get hands its value straight to the view model
   * without a use case wrapping it.
   */
  private final javax.inject.Provider<HiddenVodGroupDao> hiddenVodGroupDaoProvider;

  /**
   * The repository providers sit between the DAO and the use cases, matching their position in the
   * view model constructor's parameter list.
   */
  private final javax.inject.Provider<MovieRepository> movieRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<ShowChannelUseCase> showChannelUseCaseProvider;

  private final javax.inject.Provider<ShowStreamUseCase> showStreamUseCaseProvider;

  private final javax.inject.Provider<ShowCategoryUseCase> showCategoryUseCaseProvider;

  private final javax.inject.Provider<UnhideAllChannelsUseCase> unhideAllChannelsUseCaseProvider;

  private final javax.inject.Provider<UnhideAllStreamsUseCase> unhideAllStreamsUseCaseProvider;

  private final javax.inject.Provider<UnhideAllCategoriesUseCase> unhideAllCategoriesUseCaseProvider;

  private final javax.inject.Provider<RestoreAllHiddenContentUseCase> restoreAllHiddenContentUseCaseProvider;

  private final javax.inject.Provider<SearchVisibleStreamsUseCase> searchVisibleStreamsUseCaseProvider;

  private final javax.inject.Provider<SearchVisibleCategoriesWithCountUseCase> searchVisibleCategoriesWithCountUseCaseProvider;

  private final javax.inject.Provider<HideMultipleStreamsUseCase> hideMultipleStreamsUseCaseProvider;

  private final javax.inject.Provider<HideCategoryWithStreamsUseCase> hideCategoryWithStreamsUseCaseProvider;

  /**
   * No null checks are made here. A null provider is stored as it is and only fails with a
   * NullPointerException when get calls it.
   */
  public HiddenContentViewModel_Factory(
      javax.inject.Provider<ObserveHiddenChannelsUseCase> observeHiddenChannelsUseCaseProvider,
      javax.inject.Provider<ObserveHiddenStreamsUseCase> observeHiddenStreamsUseCaseProvider,
      javax.inject.Provider<ObserveHiddenCategoriesUseCase> observeHiddenCategoriesUseCaseProvider,
      javax.inject.Provider<HiddenVodGroupDao> hiddenVodGroupDaoProvider,
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<ShowChannelUseCase> showChannelUseCaseProvider,
      javax.inject.Provider<ShowStreamUseCase> showStreamUseCaseProvider,
      javax.inject.Provider<ShowCategoryUseCase> showCategoryUseCaseProvider,
      javax.inject.Provider<UnhideAllChannelsUseCase> unhideAllChannelsUseCaseProvider,
      javax.inject.Provider<UnhideAllStreamsUseCase> unhideAllStreamsUseCaseProvider,
      javax.inject.Provider<UnhideAllCategoriesUseCase> unhideAllCategoriesUseCaseProvider,
      javax.inject.Provider<RestoreAllHiddenContentUseCase> restoreAllHiddenContentUseCaseProvider,
      javax.inject.Provider<SearchVisibleStreamsUseCase> searchVisibleStreamsUseCaseProvider,
      javax.inject.Provider<SearchVisibleCategoriesWithCountUseCase> searchVisibleCategoriesWithCountUseCaseProvider,
      javax.inject.Provider<HideMultipleStreamsUseCase> hideMultipleStreamsUseCaseProvider,
      javax.inject.Provider<HideCategoryWithStreamsUseCase> hideCategoryWithStreamsUseCaseProvider) {
    // These assignments only copy references and call no provider, so building the factory never
    // creates any dependency. That work waits until get.
    this.observeHiddenChannelsUseCaseProvider = observeHiddenChannelsUseCaseProvider;
    this.observeHiddenStreamsUseCaseProvider = observeHiddenStreamsUseCaseProvider;
    this.observeHiddenCategoriesUseCaseProvider = observeHiddenCategoriesUseCaseProvider;
    this.hiddenVodGroupDaoProvider = hiddenVodGroupDaoProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.showChannelUseCaseProvider = showChannelUseCaseProvider;
    this.showStreamUseCaseProvider = showStreamUseCaseProvider;
    this.showCategoryUseCaseProvider = showCategoryUseCaseProvider;
    this.unhideAllChannelsUseCaseProvider = unhideAllChannelsUseCaseProvider;
    this.unhideAllStreamsUseCaseProvider = unhideAllStreamsUseCaseProvider;
    this.unhideAllCategoriesUseCaseProvider = unhideAllCategoriesUseCaseProvider;
    this.restoreAllHiddenContentUseCaseProvider = restoreAllHiddenContentUseCaseProvider;
    this.searchVisibleStreamsUseCaseProvider = searchVisibleStreamsUseCaseProvider;
    this.searchVisibleCategoriesWithCountUseCaseProvider = searchVisibleCategoriesWithCountUseCaseProvider;
    this.hideMultipleStreamsUseCaseProvider = hideMultipleStreamsUseCaseProvider;
    this.hideCategoryWithStreamsUseCaseProvider = hideCategoryWithStreamsUseCaseProvider;
  }

  /**
   * Each of the seventeen providers is called exactly once per get, left to right in parameter
   * order. If a provider throws partway through, the values already obtained are dropped and the
   * view model constructor never runs. Because each call invokes the providers again, two get
   * calls may receive the same or different dependency objects depending on the bindings, but
   * always yield two distinct view models.
   */
  @Override
  public HiddenContentViewModel get() {
    return newInstance(observeHiddenChannelsUseCaseProvider.get(), observeHiddenStreamsUseCaseProvider.get(), observeHiddenCategoriesUseCaseProvider.get(), hiddenVodGroupDaoProvider.get(), movieRepositoryProvider.get(), seriesRepositoryProvider.get(), showChannelUseCaseProvider.get(), showStreamUseCaseProvider.get(), showCategoryUseCaseProvider.get(), unhideAllChannelsUseCaseProvider.get(), unhideAllStreamsUseCaseProvider.get(), unhideAllCategoriesUseCaseProvider.get(), restoreAllHiddenContentUseCaseProvider.get(), searchVisibleStreamsUseCaseProvider.get(), searchVisibleCategoriesWithCountUseCaseProvider.get(), hideMultipleStreamsUseCaseProvider.get(), hideCategoryWithStreamsUseCaseProvider.get());
  }

  /**
   * Same effect as calling the constructor and adds no caching: two calls with the same providers
   * return two distinct factories. The key-module factory differs, because it hands out one shared
   * instance.
   */
  public static HiddenContentViewModel_Factory create(
      javax.inject.Provider<ObserveHiddenChannelsUseCase> observeHiddenChannelsUseCaseProvider,
      javax.inject.Provider<ObserveHiddenStreamsUseCase> observeHiddenStreamsUseCaseProvider,
      javax.inject.Provider<ObserveHiddenCategoriesUseCase> observeHiddenCategoriesUseCaseProvider,
      javax.inject.Provider<HiddenVodGroupDao> hiddenVodGroupDaoProvider,
      javax.inject.Provider<MovieRepository> movieRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<ShowChannelUseCase> showChannelUseCaseProvider,
      javax.inject.Provider<ShowStreamUseCase> showStreamUseCaseProvider,
      javax.inject.Provider<ShowCategoryUseCase> showCategoryUseCaseProvider,
      javax.inject.Provider<UnhideAllChannelsUseCase> unhideAllChannelsUseCaseProvider,
      javax.inject.Provider<UnhideAllStreamsUseCase> unhideAllStreamsUseCaseProvider,
      javax.inject.Provider<UnhideAllCategoriesUseCase> unhideAllCategoriesUseCaseProvider,
      javax.inject.Provider<RestoreAllHiddenContentUseCase> restoreAllHiddenContentUseCaseProvider,
      javax.inject.Provider<SearchVisibleStreamsUseCase> searchVisibleStreamsUseCaseProvider,
      javax.inject.Provider<SearchVisibleCategoriesWithCountUseCase> searchVisibleCategoriesWithCountUseCaseProvider,
      javax.inject.Provider<HideMultipleStreamsUseCase> hideMultipleStreamsUseCaseProvider,
      javax.inject.Provider<HideCategoryWithStreamsUseCase> hideCategoryWithStreamsUseCaseProvider) {
    return new HiddenContentViewModel_Factory(observeHiddenChannelsUseCaseProvider, observeHiddenStreamsUseCaseProvider, observeHiddenCategoriesUseCaseProvider, hiddenVodGroupDaoProvider, movieRepositoryProvider, seriesRepositoryProvider, showChannelUseCaseProvider, showStreamUseCaseProvider, showCategoryUseCaseProvider, unhideAllChannelsUseCaseProvider, unhideAllStreamsUseCaseProvider, unhideAllCategoriesUseCaseProvider, restoreAllHiddenContentUseCaseProvider, searchVisibleStreamsUseCaseProvider, searchVisibleCategoriesWithCountUseCaseProvider, hideMultipleStreamsUseCaseProvider, hideCategoryWithStreamsUseCaseProvider);
  }

  /**
   * Takes resolved values and forwards them unchanged to the view model constructor. Because all
   * seventeen parameter types differ, passing arguments in the wrong order fails to compile
   * instead of silently mixing up dependencies.
   */
  public static HiddenContentViewModel newInstance(
      ObserveHiddenChannelsUseCase observeHiddenChannelsUseCase,
      ObserveHiddenStreamsUseCase observeHiddenStreamsUseCase,
      ObserveHiddenCategoriesUseCase observeHiddenCategoriesUseCase,
      HiddenVodGroupDao hiddenVodGroupDao, MovieRepository movieRepository,
      SeriesRepository seriesRepository, ShowChannelUseCase showChannelUseCase,
      ShowStreamUseCase showStreamUseCase, ShowCategoryUseCase showCategoryUseCase,
      UnhideAllChannelsUseCase unhideAllChannelsUseCase,
      UnhideAllStreamsUseCase unhideAllStreamsUseCase,
      UnhideAllCategoriesUseCase unhideAllCategoriesUseCase,
      RestoreAllHiddenContentUseCase restoreAllHiddenContentUseCase,
      SearchVisibleStreamsUseCase searchVisibleStreamsUseCase,
      SearchVisibleCategoriesWithCountUseCase searchVisibleCategoriesWithCountUseCase,
      HideMultipleStreamsUseCase hideMultipleStreamsUseCase,
      HideCategoryWithStreamsUseCase hideCategoryWithStreamsUseCase) {
    return new HiddenContentViewModel(observeHiddenChannelsUseCase, observeHiddenStreamsUseCase, observeHiddenCategoriesUseCase, hiddenVodGroupDao, movieRepository, seriesRepository, showChannelUseCase, showStreamUseCase, showCategoryUseCase, unhideAllChannelsUseCase, unhideAllStreamsUseCase, unhideAllCategoriesUseCase, restoreAllHiddenContentUseCase, searchVisibleStreamsUseCase, searchVisibleCategoriesWithCountUseCase, hideMultipleStreamsUseCase, hideCategoryWithStreamsUseCase);
  }
}
