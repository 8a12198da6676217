/*
 * Assembles a Retrofit instance from an OkHttpClient and a Gson by passing both to NetworkModule's
 * singleton and rejecting a null result. The factory keeps one provider for each input. Each get()
 * resolves both and calls the module again, keeping no built instance between calls.
 */
package com.elvobex.player.di;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Provider<Retrofit> {
  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitFactory(javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The arguments are evaluated left to right, so the client provider runs before the Gson
    // provider; a failure in the first means the second is never asked.
    return provideRetrofit(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, gsonProvider);
  }

  /**
   * The module call receives exactly the client and Gson passed in, with no extra setup here.
   */
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
    Retrofit retrofit = NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gson);
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
