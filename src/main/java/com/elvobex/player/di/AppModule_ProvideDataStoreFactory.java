/*
 * Supplies a DataStore that AppModule's singleton builds from the injected Context, failing if the
 * module yields null. Each get() pulls a Context and calls the module again, and the factory holds
 * only the context provider.
 */
package com.elvobex.player.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import dagger.internal.Preconditions;

import dagger.internal.Provider;

public final class AppModule_ProvideDataStoreFactory implements Provider<DataStore> {
  private final javax.inject.Provider<Context> contextProvider;

  public AppModule_ProvideDataStoreFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore get() {
    return provideDataStore(contextProvider.get());
  }

  public static AppModule_ProvideDataStoreFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvideDataStoreFactory(contextProvider);
  }

  public static DataStore provideDataStore(Context context) {
    DataStore store = AppModule.INSTANCE.provideDataStore(context);
    // A null store from the module is turned into an exception here.
    Preconditions.checkNotNullFromProvides(store);
    return store;
  }
}
