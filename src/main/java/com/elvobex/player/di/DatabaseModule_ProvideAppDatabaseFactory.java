/*
 * Produces the AppDatabase by passing the injected Context to DatabaseModule's singleton and
 * refusing a null result. Every get() resolves the context and calls the module again. Whether one
 * database instance is shared therefore depends on the module or on caching wrapped around this
 * factory.
 */
package com.elvobex.player.di;

import android.content.Context;

import dagger.internal.Preconditions;

import com.elvobex.player.data.local.database.AppDatabase;

import dagger.internal.Provider;

public final class DatabaseModule_ProvideAppDatabaseFactory implements Provider<AppDatabase> {
  private final javax.inject.Provider<Context> contextProvider;

  public DatabaseModule_ProvideAppDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    AppDatabase database = DatabaseModule.INSTANCE.provideAppDatabase(context);
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
