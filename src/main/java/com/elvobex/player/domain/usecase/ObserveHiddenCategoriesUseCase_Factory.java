/*
 * Builds ObserveHiddenCategoriesUseCase objects for Dagger. The constructor stores a
 * CategoryRepository provider, and get() draws a repository from it and passes it through
 * newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;

import dagger.internal.Provider;

public final class ObserveHiddenCategoriesUseCase_Factory implements Provider<ObserveHiddenCategoriesUseCase> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public ObserveHiddenCategoriesUseCase_Factory(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  /**
   * Calls the provider every time, so each invocation returns its own use case object.
   */
  @Override
  public ObserveHiddenCategoriesUseCase get() {
    return newInstance(categoryRepositoryProvider.get());
  }

  public static ObserveHiddenCategoriesUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new ObserveHiddenCategoriesUseCase_Factory(categoryRepositoryProvider);
  }

  /**
   * Static, so a caller already holding a category repository can build the use case without a
   * provider.
   */
  public static ObserveHiddenCategoriesUseCase newInstance(
      CategoryRepository categoryRepository) {
    return new ObserveHiddenCategoriesUseCase(categoryRepository);
  }
}
