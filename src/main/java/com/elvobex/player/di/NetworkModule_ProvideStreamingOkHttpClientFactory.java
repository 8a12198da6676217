/*
 * Supplies the streaming OkHttpClient from NetworkModule's singleton, which needs no inputs, and
 * fails on a null result.
 */
package com.elvobex.player.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideStreamingOkHttpClientFactory implements Provider<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideStreamingOkHttpClient();
  }

  public static NetworkModule_ProvideStreamingOkHttpClientFactory create() {
    // Every create() returns the same factory, which works because the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideStreamingOkHttpClient() {
    OkHttpClient client = NetworkModule.INSTANCE.provideStreamingOkHttpClient();
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }

  /**
   * The holder's static field is initialised when the holder class is first used, so the shared
   * factory is built on the first create().
   */
  public static final class InstanceHolder {
    private static final NetworkModule_ProvideStreamingOkHttpClientFactory INSTANCE = new NetworkModule_ProvideStreamingOkHttpClientFactory();

    private InstanceHolder() {
    }
  }
}
