/*
 * Builds GetHiddenCategoriesUseCase objects for Dagger. A stored CategoryRepository provider is
 * queried in get(), and the repository it returns is passed through newInstance to the use case
 * constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;

import dagger.internal.Provider;

public final class GetHiddenCategoriesUseCase_Factory implements Provider<GetHiddenCategoriesUseCase> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public GetHiddenCategoriesUseCase_Factory(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  /**
   * A new use case results from every call, because newInstance always constructs one.
   */
  @Override
  public GetHiddenCategoriesUseCase get() {
    return newInstance(categoryRepositoryProvider.get());
  }

  public static GetHiddenCategoriesUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new GetHiddenCategoriesUseCase_Factory(categoryRepositoryProvider);
  }

  /**
   * Static entry point that skips the provider when a repository is already at hand.
   */
  public static GetHiddenCategoriesUseCase newInstance(CategoryRepository categoryRepository) {
    return new GetHiddenCategoriesUseCase(categoryRepository);
  }
}
