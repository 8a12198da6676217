/*
 * Builds an OkHttpClient from an HttpLoggingInterceptor through NetworkModule's singleton and
 * rejects a null result. get() resolves the interceptor provider and delegates to the static
 * method. Nothing is cached, so a second get() asks both the interceptor provider and the module
 * again.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is obtained before the client is built, because the module takes it as an
    // input.
    return provideOkHttpClient(loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor) {
    OkHttpClient client = NetworkModule.INSTANCE.provideOkHttpClient(loggingInterceptor);
    // A null client throws here and is never returned.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
