/*
 * Supplies SearchVisibleCategoriesUseCase instances. get takes a CategoryRepository from the held
 * provider and passes it to newInstance, which calls the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;

import dagger.internal.Provider;

public final class SearchVisibleCategoriesUseCase_Factory implements Provider<SearchVisibleCategoriesUseCase> {
  /**
   * Held as a provider so the repository is looked up on each get call rather than captured when
   * the factory is created.
   */
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public SearchVisibleCategoriesUseCase_Factory(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public SearchVisibleCategoriesUseCase get() {
    return newInstance(categoryRepositoryProvider.get());
  }

  public static SearchVisibleCategoriesUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new SearchVisibleCategoriesUseCase_Factory(categoryRepositoryProvider);
  }

  /**
   * Also usable directly by callers that have a ready repository, with no provider involved.
   */
  public static SearchVisibleCategoriesUseCase newInstance(CategoryRepository categoryRepository) {
    return new SearchVisibleCategoriesUseCase(categoryRepository);
  }
}
