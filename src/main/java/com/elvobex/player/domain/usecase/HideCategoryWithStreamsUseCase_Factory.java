/*
 * Supplies HideCategoryWithStreamsUseCase objects to Dagger. Providers for the category repository
 * and the stream repository are stored at construction. get() takes one value from each, and
 * newInstance passes both to the use case constructor; create is a static alias for the
 * constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class HideCategoryWithStreamsUseCase_Factory implements Provider<HideCategoryWithStreamsUseCase> {
  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public HideCategoryWithStreamsUseCase_Factory(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  /**
   * Category is requested before stream, following Java's left-to-right argument evaluation, and
   * each call produces a distinct use case.
   */
  @Override
  public HideCategoryWithStreamsUseCase get() {
    return newInstance(categoryRepositoryProvider.get(), streamRepositoryProvider.get());
  }

  public static HideCategoryWithStreamsUseCase_Factory create(
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new HideCategoryWithStreamsUseCase_Factory(categoryRepositoryProvider, streamRepositoryProvider);
  }

  /**
   * Order is category then stream. The differing types make a swap a compile error rather than a
   * runtime mix-up.
   */
  public static HideCategoryWithStreamsUseCase newInstance(CategoryRepository categoryRepository,
      StreamRepository streamRepository) {
    return new HideCategoryWithStreamsUseCase(categoryRepository, streamRepository);
  }
}
