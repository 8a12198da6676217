/*
 * Returns a RecordingDao that DatabaseModule's singleton obtains from the AppDatabase, failing
 * fast if it is null. get() resolves the database first, since the module call needs it, and then
 * delegates. Nothing is cached, so repeated get() calls repeat both steps.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;
import com.elvobex.player.data.local.database.dao.RecordingDao;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideRecordingDaoFactory implements Provider<RecordingDao> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRecordingDaoFactory(javax.inject.Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecordingDao get() {
    return provideRecordingDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRecordingDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRecordingDaoFactory(databaseProvider);
  }

  /**
   * This is the entry point for callers that already hold a database and want the same null check.
   */
  public static RecordingDao provideRecordingDao(AppDatabase database) {
    RecordingDao dao = DatabaseModule.INSTANCE.provideRecordingDao(database);
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}
