/*
 * Creates CategoriesViewModel instances for Dagger from stored providers of a CategoryRepository,
 * a ChannelRepository and a HideCategoryUseCase. get() resolves the three in constructor order and
 * delegates to newInstance, so each call yields a new view model. create wraps providers in a
 * factory without reading them, and newInstance is the direct path when the dependencies are
 * already at hand.
 */
package com.elvobex.player.ui.categories;

import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.usecase.HideCategoryUseCase;

import dagger.internal.Provider;

public final class CategoriesViewModel_Factory implements Provider<CategoriesViewModel> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<HideCategoryUseCase> hideCategoryUseCaseProvider;

  public CategoriesViewModel_Factory(javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<HideCategoryUseCase> hideCategoryUseCaseProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.hideCategoryUseCaseProvider = hideCategoryUseCaseProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // All three providers are read again for every view model built, so any sharing of
    // repositories between view models comes from the providers themselves.
    return newInstance(categoryRepositoryProvider.get(), channelRepositoryProvider.get(), hideCategoryUseCaseProvider.get());
  }

  public static CategoriesViewModel_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<HideCategoryUseCase> hideCategoryUseCaseProvider) {
    return new CategoriesViewModel_Factory(categoryRepositoryProvider, channelRepositoryProvider, hideCategoryUseCaseProvider);
  }

  /**
   * Performs no checks on its arguments and just forwards them to the view model's constructor.
   */
  public static CategoriesViewModel newInstance(CategoryRepository categoryRepository,
      ChannelRepository channelRepository, HideCategoryUseCase hideCategoryUseCase) {
    return new CategoriesViewModel(categoryRepository, channelRepository, hideCategoryUseCase);
  }
}
