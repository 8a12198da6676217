/*
 * Builds XtreamStreamService objects: create() wraps an XtreamApiService provider, and every get()
 * resolves that provider, casts the result, and constructs a new service through newInstance.
 */
package com.elvobex.player.data.remote.xtream;

import com.elvobex.player.data.remote.api.XtreamApiService;

import dagger.internal.Provider;

public final class XtreamStreamService_Factory implements Provider {
  private final javax.inject.Provider xtreamApiServiceProvider;

  public XtreamStreamService_Factory(javax.inject.Provider xtreamApiServiceProvider) {
    this.xtreamApiServiceProvider = xtreamApiServiceProvider;
  }

  @Override
  public XtreamStreamService get() {
    return newInstance((XtreamApiService) xtreamApiServiceProvider.get());
  }

  public static XtreamStreamService_Factory create(
      javax.inject.Provider xtreamApiServiceProvider) {
    return new XtreamStreamService_Factory(xtreamApiServiceProvider);
  }

  /**
   * Usable without a factory when an XtreamApiService is already at hand; get() routes through
   * here, so both paths build the service the same way.
   */
  public static XtreamStreamService newInstance(XtreamApiService xtreamApiService) {
    return new XtreamStreamService(xtreamApiService);
  }
}
