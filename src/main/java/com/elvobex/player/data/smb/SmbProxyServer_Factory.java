/*
 * Builds SmbProxyServer objects for Dagger: get asks the stored provider for an SmbRepository on
 * every call and hands it to newInstance, which constructs a new server each time.
 */
package com.elvobex.player.data.smb;

import dagger.internal.Provider;

public final class SmbProxyServer_Factory implements Provider<SmbProxyServer> {
  private final javax.inject.Provider<SmbRepository> smbRepositoryProvider;

  public SmbProxyServer_Factory(javax.inject.Provider<SmbRepository> smbRepositoryProvider) {
    this.smbRepositoryProvider = smbRepositoryProvider;
  }

  @Override
  public SmbProxyServer get() {
    return newInstance(smbRepositoryProvider.get());
  }

  public static SmbProxyServer_Factory create(javax.inject.Provider<SmbRepository> smbRepositoryProvider) {
    return new SmbProxyServer_Factory(smbRepositoryProvider);
  }

  /**
   * Lets callers that already hold an SmbRepository build a server without going through a
   * provider.
   */
  public static SmbProxyServer newInstance(SmbRepository smbRepository) {
    return new SmbProxyServer(smbRepository);
  }
}
