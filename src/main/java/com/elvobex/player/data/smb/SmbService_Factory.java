/*
 * Supplies SmbService objects, which take no dependencies. create returns one factory shared
 * through a holder class that the JVM initializes only on first use, while get and newInstance
 * each build a new service.
 */
package com.elvobex.player.data.smb;

import dagger.internal.Provider;

public final class SmbService_Factory implements Provider<SmbService> {
  @Override
  public SmbService get() {
    return newInstance();
  }

  public static SmbService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SmbService newInstance() {
    return new SmbService();
  }

  public static final class InstanceHolder {
    private static final SmbService_Factory INSTANCE = new SmbService_Factory();

    private InstanceHolder() {}
  }
}
