/*
 * Builds XtreamAuthService objects by pulling an XtreamApiService from the stored provider on each
 * get() call and passing it to the constructor through newInstance.
 */
package com.elvobex.player.data.remote.xtream;

import com.elvobex.player.data.remote.api.XtreamApiService;

import dagger.internal.Provider;

public final class XtreamAuthService_Factory implements Provider {
  private final javax.inject.Provider xtreamApiServiceProvider;

  public XtreamAuthService_Factory(javax.inject.Provider xtreamApiServiceProvider) {
    this.xtreamApiServiceProvider = xtreamApiServiceProvider;
  }

  /**
   * Nothing is cached here, so each call creates a new service. Whether the API service is shared
   * depends on the provider passed to create().
   */
  @Override
  public XtreamAuthService get() {
    return newInstance((XtreamApiService) xtreamApiServiceProvider.get());
  }

  public static XtreamAuthService_Factory create(
      javax.inject.Provider xtreamApiServiceProvider) {
    return new XtreamAuthService_Factory(xtreamApiServiceProvider);
  }

  public static XtreamAuthService newInstance(XtreamApiService xtreamApiService) {
    return new XtreamAuthService(xtreamApiService);
  }
}
