/*
 * Obtains a ChannelDao from the AppDatabase through DatabaseModule's singleton and throws if the
 * module returns null. The factory stores only the database provider and keeps no DAO.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.ChannelDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideChannelDaoFactory implements Provider<ChannelDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideChannelDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelDao get() {
    // Resolving the database comes first, because the module needs it to produce the DAO; a
    // failure there stops the call before the module runs.
    return provideChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideChannelDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideChannelDaoFactory(databaseProvider);
  }

  public static ChannelDao provideChannelDao(AppDatabase database) {
    ChannelDao dao = DatabaseModule.INSTANCE.provideChannelDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
