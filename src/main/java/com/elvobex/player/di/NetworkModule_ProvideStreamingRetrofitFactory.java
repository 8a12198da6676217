/*
 * Builds the Retrofit instance used for streaming calls. Each get() takes an OkHttpClient and a
 * Gson from the two injected providers and hands both to
 * NetworkModule.INSTANCE.provideStreamingRetrofit. The static create method builds the factory
 * from those providers. The static provide method can be called directly with ready arguments, and
 * it throws instead of returning a null Retrofit.
 */
package com.elvobex.player.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideStreamingRetrofitFactory implements Provider<Retrofit> {
  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public NetworkModule_ProvideStreamingRetrofitFactory(
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, so whether the client and Gson are shared depends
    // on how those providers are scoped.
    return provideStreamingRetrofit(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideStreamingRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideStreamingRetrofitFactory(okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideStreamingRetrofit(OkHttpClient okHttpClient, Gson gson) {
    Retrofit retrofit = NetworkModule.INSTANCE.provideStreamingRetrofit(okHttpClient, gson);
    // A null from the module method fails here at construction time, rather than later when a
    // caller uses the Retrofit.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
