/*
 * Builds StreamRepositoryImpl objects from a StreamDao and UserPreferences. Each get() asks both
 * providers passed to create() for a value, StreamDao first, and newInstance forwards them to the
 * repository constructor.
 */
package com.elvobex.player.data.repository;

import com.elvobex.player.data.local.database.dao.StreamDao;
import com.elvobex.player.data.local.preferences.UserPreferences;

import dagger.internal.Provider;

public final class StreamRepositoryImpl_Factory implements Provider {
  private final javax.inject.Provider streamDaoProvider;

  private final javax.inject.Provider userPreferencesProvider;

  public StreamRepositoryImpl_Factory(javax.inject.Provider streamDaoProvider,
      javax.inject.Provider userPreferencesProvider) {
    this.streamDaoProvider = streamDaoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Returns a new repository on every call. The casts rely on each provider yielding exactly the
   * type named, because the raw fields give no compile-time check.
   */
  @Override
  public StreamRepositoryImpl get() {
    return newInstance((StreamDao) streamDaoProvider.get(), (UserPreferences) userPreferencesProvider.get());
  }

  public static StreamRepositoryImpl_Factory create(javax.inject.Provider streamDaoProvider,
      javax.inject.Provider userPreferencesProvider) {
    return new StreamRepositoryImpl_Factory(streamDaoProvider, userPreferencesProvider);
  }

  public static StreamRepositoryImpl newInstance(StreamDao streamDao,
      UserPreferences userPreferences) {
    return new StreamRepositoryImpl(streamDao, userPreferences);
  }
}
