/*
 * Builds ContentDownloader objects for dependency injection. The constructor stores three
 * providers. Each get() call asks each provider for a value, casts it, and hands the three to
 * newInstance, which calls the ContentDownloader constructor.
 */
package com.elvobex.player.data.remote.downloader;

import android.content.Context;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.remote.api.PlaylistDownloadService;

import dagger.internal.Provider;

public final class ContentDownloader_Factory implements Provider {
  private final javax.inject.Provider contextProvider;

  private final javax.inject.Provider downloadServiceProvider;

  private final javax.inject.Provider userPreferencesProvider;

  public ContentDownloader_Factory(javax.inject.Provider contextProvider,
      javax.inject.Provider downloadServiceProvider,
      javax.inject.Provider userPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Providers are queried left to right, context first, and each call yields a new
   * ContentDownloader. A provider that returns the wrong type fails here with ClassCastException.
   */
  @Override
  public ContentDownloader get() {
    return newInstance((Context) contextProvider.get(), (PlaylistDownloadService) downloadServiceProvider.get(),
        (UserPreferences) userPreferencesProvider.get());
  }

  public static ContentDownloader_Factory create(javax.inject.Provider contextProvider,
      javax.inject.Provider downloadServiceProvider,
      javax.inject.Provider userPreferencesProvider) {
    return new ContentDownloader_Factory(contextProvider, downloadServiceProvider, userPreferencesProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold all three
   * dependencies.
   */
  public static ContentDownloader newInstance(Context context, PlaylistDownloadService downloadService,
      UserPreferences userPreferences) {
    return new ContentDownloader(context, downloadService, userPreferences);
  }
}
