/*
 * Creates the PlaylistDownloadService by handing a Retrofit instance to NetworkModule's singleton
 * and failing if the result is null. get() resolves Retrofit, which in turn may build its own
 * client and converter, and then asks the module. The class stores only the Retrofit provider.
 */
package com.elvobex.player.di;

import com.elvobex.player.data.remote.api.PlaylistDownloadService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePlaylistDownloadServiceFactory implements Provider<PlaylistDownloadService> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePlaylistDownloadServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlaylistDownloadService get() {
    // Each call pulls Retrofit from its provider, so the whole chain below it runs again unless
    // that provider caches.
    return providePlaylistDownloadService(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePlaylistDownloadServiceFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePlaylistDownloadServiceFactory(retrofitProvider);
  }

  /**
   * Callers that already hold a Retrofit instance can use this directly and skip the provider.
   */
  public static PlaylistDownloadService providePlaylistDownloadService(Retrofit retrofit) {
    PlaylistDownloadService service = NetworkModule.INSTANCE.providePlaylistDownloadService(retrofit);
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
