/*
 * Builds FavoriteCategoryRepositoryImpl objects from a FavoriteCategoryDao and a StreamDao.
 * create() records the two providers, and each get() pulls one value from each, in that order, to
 * build a new repository through newInstance.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.FavoriteCategoryDao;
import com.elvobex.player.data.local.database.dao.StreamDao;

import dagger.internal.Provider;

public final class FavoriteCategoryRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider favoriteCategoryDaoProvider;

  private final javax.inject.Provider streamDaoProvider;

  public FavoriteCategoryRepositoryImpl_Factory(
      javax.inject.Provider favoriteCategoryDaoProvider,
      javax.inject.Provider streamDaoProvider) {
    this.favoriteCategoryDaoProvider = favoriteCategoryDaoProvider;
    this.streamDaoProvider = streamDaoProvider;
  }

  /**
   * Both providers are consulted on every call. Whether the DAOs are shared between repositories
   * therefore depends on how those providers are scoped, not on this factory.
   */
  @Override
  public FavoriteCategoryRepositoryImpl get() {
    return newInstance((FavoriteCategoryDao) favoriteCategoryDaoProvider.get(), (StreamDao) streamDaoProvider.get());
  }

  public static FavoriteCategoryRepositoryImpl_Factory create(
      javax.inject.Provider favoriteCategoryDaoProvider,
      javax.inject.Provider streamDaoProvider) {
    return new FavoriteCategoryRepositoryImpl_Factory(favoriteCategoryDaoProvider, streamDaoProvider);
  }

  public static FavoriteCategoryRepositoryImpl newInstance(
      FavoriteCategoryDao favoriteCategoryDao, StreamDao streamDao) {
    return new FavoriteCategoryRepositoryImpl(favoriteCategoryDao, streamDao);
  }
}
