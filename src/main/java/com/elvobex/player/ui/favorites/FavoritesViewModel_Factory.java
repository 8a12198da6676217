/*
 * Builds FavoritesViewModel objects from four dependencies: a channel repository, a favorite
 * category repository and export and import use cases. The constructor or create stores one
 * javax.inject.Provider per dependency. Each get call then asks every provider for a value and
 * passes the results to newInstance, which calls the view model constructor. No state is kept
 * between calls except the stored providers.
 */
package com.elvobex.player.ui.favorites;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.FavoriteCategoryRepository;
import com.elvobex.player.domain.usecase.ExportFavoritesUseCase;
import com.elvobex.player.domain.usecase.ImportFavoritesUseCase;

import dagger.internal.Provider;

public final class FavoritesViewModel_Factory implements Provider<FavoritesViewModel> {
  /**
   * Kept for the factory's lifetime and asked again on every get, so what each view model receives
   * depends on how this provider was bound, not on this class.
   */
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider;

  private final javax.inject.Provider<ExportFavoritesUseCase> exportFavoritesUseCaseProvider;

  private final javax.inject.Provider<ImportFavoritesUseCase> importFavoritesUseCaseProvider;

  public FavoritesViewModel_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider,
      javax.inject.Provider<ExportFavoritesUseCase> exportFavoritesUseCaseProvider,
      javax.inject.Provider<ImportFavoritesUseCase> importFavoritesUseCaseProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.favoriteCategoryRepositoryProvider = favoriteCategoryRepositoryProvider;
    this.exportFavoritesUseCaseProvider = exportFavoritesUseCaseProvider;
    this.importFavoritesUseCaseProvider = importFavoritesUseCaseProvider;
  }

  /**
   * Java evaluates arguments left to right, so the four provider lookups happen in parameter
   * order. If one throws, no view model is built and the exception reaches the caller.
   */
  @Override
  public FavoritesViewModel get() {
    return newInstance(channelRepositoryProvider.get(), favoriteCategoryRepositoryProvider.get(), exportFavoritesUseCaseProvider.get(), importFavoritesUseCaseProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<FavoriteCategoryRepository> favoriteCategoryRepositoryProvider,
      javax.inject.Provider<ExportFavoritesUseCase> exportFavoritesUseCaseProvider,
      javax.inject.Provider<ImportFavoritesUseCase> importFavoritesUseCaseProvider) {
    return new FavoritesViewModel_Factory(channelRepositoryProvider, favoriteCategoryRepositoryProvider, exportFavoritesUseCaseProvider, importFavoritesUseCaseProvider);
  }

  /**
   * Takes dependencies that are already resolved and forwards them unchanged, so a caller that
   * holds the instances needs no providers.
   */
  public static FavoritesViewModel newInstance(ChannelRepository channelRepository,
      FavoriteCategoryRepository favoriteCategoryRepository,
      ExportFavoritesUseCase exportFavoritesUseCase,
      ImportFavoritesUseCase importFavoritesUseCase) {
    return new FavoritesViewModel(channelRepository, favoriteCategoryRepository, exportFavoritesUseCase, importFavoritesUseCase);
  }
}
