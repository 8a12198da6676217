/*
 * Creates the XtreamApiService binding by taking a Retrofit from its provider and passing it to
 * NetworkModule.INSTANCE.provideXtreamApiService. As in the other factories, get() and the static
 * provide method share one path, and a null service is rejected before it is returned.
 */
package com.elvobex.player.di;

import com.elvobex.player.data.remote.api.XtreamApiService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideXtreamApiServiceFactory implements Provider<XtreamApiService> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideXtreamApiServiceFactory(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XtreamApiService get() {
    // A Retrofit must be resolvable before this service can be produced.
    return provideXtreamApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideXtreamApiServiceFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideXtreamApiServiceFactory(retrofitProvider);
  }

  public static XtreamApiService provideXtreamApiService(Retrofit retrofit) {
    XtreamApiService service = NetworkModule.INSTANCE.provideXtreamApiService(retrofit);
    // Throws on null, so dependents receive a service or an exception, never null.
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
