/*
 * Builds CategoryRepositoryImpl objects from a CategoryDao: the provider given to create() is read
 * on every get(), and newInstance wraps the result in a new repository.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.CategoryDao;

import dagger.internal.Provider;

public final class CategoryRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider categoryDaoProvider;

  public CategoryRepositoryImpl_Factory(javax.inject.Provider categoryDaoProvider) {
    this.categoryDaoProvider = categoryDaoProvider;
  }

  /**
   * The field is a raw Provider, so this cast throws ClassCastException if the provider yields
   * anything other than a CategoryDao.
   */
  @Override
  public CategoryRepositoryImpl get() {
    return newInstance((CategoryDao) categoryDaoProvider.get());
  }

  public static CategoryRepositoryImpl_Factory create(javax.inject.Provider categoryDaoProvider) {
    return new CategoryRepositoryImpl_Factory(categoryDaoProvider);
  }

  public static CategoryRepositoryImpl newInstance(CategoryDao categoryDao) {
    return new CategoryRepositoryImpl(categoryDao);
  }
}
