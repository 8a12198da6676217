/*
 * Supplies ImportFavoritesUseCase objects to Dagger. It takes the same two dependencies as the
 * export factory: a channel repository provider and a favorite-category repository provider. get()
 * draws one value from each, and newInstance forwards them to the use case constructor; create is
 * a static alias for the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.FavoriteCategoryRepository;

import dagger.internal.Provider;

public final class ImportFavoritesUseCase_Factory implements Provider<ImportFavoritesUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider;

  public ImportFavoritesUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.favoriteCategoryRepositoryProvider = favoriteCategoryRepositoryProvider;
  }

  /**
   * Both providers are called on every invocation, channel first, and a separate use case is built
   * each time.
   */
  @Override
  public ImportFavoritesUseCase get() {
    return newInstance(channelRepositoryProvider.get(), favoriteCategoryRepositoryProvider.get());
  }

  public static ImportFavoritesUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider) {
    return new ImportFavoritesUseCase_Factory(channelRepositoryProvider, favoriteCategoryRepositoryProvider);
  }

  /**
   * Can be called directly with the two repositories in this order, without going through
   * providers.
   */
  public static ImportFavoritesUseCase newInstance(ChannelRepository channelRepository,
      FavoriteCategoryRepository favoriteCategoryRepository) {
    return new ImportFavoritesUseCase(channelRepository, favoriteCategoryRepository);
  }
}
