/*
 * Builds RecordingManager instances for Dagger from three stored providers: an Android Context,
 * UserPreferences and an SmbRepository. The providers are fixed at construction. Each get()
 * resolves all three in that order and passes them to newInstance, which returns a new manager.
 * create is the static way to build a factory from providers, and newInstance is the route for
 * callers that already hold the dependencies.
 */
package com.elvobex.player.service;

import android.content.Context;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.smb.SmbRepository;

import dagger.internal.Provider;

public final class RecordingManager_Factory implements Provider<RecordingManager> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

  private final javax.inject.Provider<SmbRepository> smbRepositoryProvider;

  public RecordingManager_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.smbRepositoryProvider = smbRepositoryProvider;
  }

  @Override
  public RecordingManager get() {
    // All three providers are queried on every call, so each call produces a separate
    // RecordingManager.
    return newInstance(contextProvider.get(), userPreferencesProvider.get(), smbRepositoryProvider.get());
  }

  public static RecordingManager_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<UserPreferences> userPreferencesProvider,
      javax.inject.Provider<SmbRepository> smbRepositoryProvider) {
    return new RecordingManager_Factory(contextProvider, userPreferencesProvider, smbRepositoryProvider);
  }

  public static RecordingManager newInstance(Context context, UserPreferences userPreferences,
      SmbRepository smbRepository) {
    return new RecordingManager(context, userPreferences, smbRepository);
  }
}
