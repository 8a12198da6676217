/*
 * Builds HideCategoryUseCase objects for Dagger. get() takes a CategoryRepository from the stored
 * provider and passes it through newInstance to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;

import dagger.internal.Provider;

public final class HideCategoryUseCase_Factory implements Provider<HideCategoryUseCase> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public HideCategoryUseCase_Factory(javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  /**
   * The provider is asked on every call, and a new use case is built each time.
   */
  @Override
  public HideCategoryUseCase get() {
    return newInstance(categoryRepositoryProvider.get());
  }

  public static HideCategoryUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new HideCategoryUseCase_Factory(categoryRepositoryProvider);
  }

  /**
   * Builds the use case directly from a repository, bypassing the provider.
   */
  public static HideCategoryUseCase newInstance(CategoryRepository categoryRepository) {
    return new HideCategoryUseCase(categoryRepository);
  }
}
