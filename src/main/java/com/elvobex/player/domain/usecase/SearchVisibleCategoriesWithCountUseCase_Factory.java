/*
 * Builds SearchVisibleCategoriesWithCountUseCase, which needs a CategoryRepository and a
 * StreamRepository. Both providers are stored at construction. get resolves the category
 * repository first and the stream repository second, and newInstance passes them to the use case
 * constructor in that same order.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class SearchVisibleCategoriesWithCountUseCase_Factory implements Provider<SearchVisibleCategoriesWithCountUseCase> {
  /**
   * The category and stream providers appear in the same order in every signature here. Keeping
   * that order aligned across create, the constructor and newInstance keeps each repository in its
   * intended parameter.
   */
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public SearchVisibleCategoriesWithCountUseCase_Factory(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public SearchVisibleCategoriesWithCountUseCase get() {
    // Every call resolves both repositories anew from their providers before constructing the use
    // case.
    return newInstance(categoryRepositoryProvider.get(), streamRepositoryProvider.get());
  }

  public static SearchVisibleCategoriesWithCountUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new SearchVisibleCategoriesWithCountUseCase_Factory(categoryRepositoryProvider, streamRepositoryProvider);
  }

  public static SearchVisibleCategoriesWithCountUseCase newInstance(
      CategoryRepository categoryRepository, StreamRepository streamRepository) {
    return new SearchVisibleCategoriesWithCountUseCase(categoryRepository, streamRepository);
  }
}
