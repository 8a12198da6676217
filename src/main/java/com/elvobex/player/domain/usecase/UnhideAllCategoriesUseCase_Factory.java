/*
 * Supplies UnhideAllCategoriesUseCase instances, resolving a CategoryRepository from the stored
 * provider on each get call and passing it to newInstance for construction.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;

import dagger.internal.Provider;

public final class UnhideAllCategoriesUseCase_Factory implements Provider<UnhideAllCategoriesUseCase> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public UnhideAllCategoriesUseCase_Factory(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public UnhideAllCategoriesUseCase get() {
    return newInstance(categoryRepositoryProvider.get());
  }

  /**
   * Returns a factory that wraps the provider without resolving it, so nothing reaches the
   * repository until get runs.
   */
  public static UnhideAllCategoriesUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new UnhideAllCategoriesUseCase_Factory(categoryRepositoryProvider);
  }

  public static UnhideAllCategoriesUseCase newInstance(CategoryRepository categoryRepository) {
    // Direct path for callers that already hold a repository.
    return new UnhideAllCategoriesUseCase(categoryRepository);
  }
}
