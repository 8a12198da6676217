/*
 * Supplies ShowCategoryUseCase instances, resolving a CategoryRepository from the stored provider
 * on each get and handing it to newInstance, which calls the constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;

import dagger.internal.Provider;

public final class ShowCategoryUseCase_Factory implements Provider<ShowCategoryUseCase> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public ShowCategoryUseCase_Factory(javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public ShowCategoryUseCase get() {
    return newInstance(categoryRepositoryProvider.get());
  }

  public static ShowCategoryUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new ShowCategoryUseCase_Factory(categoryRepositoryProvider);
  }

  /**
   * Shared by get and by callers that already have a repository, so the use case is constructed in
   * exactly one place within this class.
   */
  public static ShowCategoryUseCase newInstance(CategoryRepository categoryRepository) {
    return new ShowCategoryUseCase(categoryRepository);
  }
}
