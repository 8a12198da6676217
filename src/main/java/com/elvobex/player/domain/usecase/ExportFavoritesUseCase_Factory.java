/*
 * Supplies ExportFavoritesUseCase objects to Dagger. Providers for the channel repository and the
 * favorite-category repository are stored at construction. get() requests one value from each, and
 * newInstance forwards them to the use case constructor; create is a static alias for that
 * constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.FavoriteCategoryRepository;

import dagger.internal.Provider;

public final class ExportFavoritesUseCase_Factory implements Provider<ExportFavoritesUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider;

  public ExportFavoritesUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.favoriteCategoryRepositoryProvider = favoriteCategoryRepositoryProvider;
  }

  /**
   * Both providers are called every time, channel first, and each call builds a separate use case
   * object.
   */
  @Override
  public ExportFavoritesUseCase get() {
    return newInstance(channelRepositoryProvider.get(), favoriteCategoryRepositoryProvider.get());
  }

  public static ExportFavoritesUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider) {
    return new ExportFavoritesUseCase_Factory(channelRepositoryProvider, favoriteCategoryRepositoryProvider);
  }

  /**
   * Can be called directly with the two repositories in this order, bypassing the providers
   * entirely.
   */
  public static ExportFavoritesUseCase newInstance(ChannelRepository channelRepository,
      FavoriteCategoryRepository favoriteCategoryRepository) {
    return new ExportFavoritesUseCase(channelRepository, favoriteCategoryRepository);
  }
}
