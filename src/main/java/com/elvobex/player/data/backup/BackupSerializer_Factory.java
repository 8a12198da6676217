/*
 * Supplies BackupSerializer objects, which have no dependencies. create() hands back one shared
 * factory held in a nested holder class, while get() and newInstance() each build a fresh
 * serializer.
 */
package com.elvobex.player.data.backup;

import dagger.internal.Provider;

public final class BackupSerializer_Factory implements Provider<BackupSerializer> {
  @Override
  public BackupSerializer get() {
    return newInstance();
  }

  public static BackupSerializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackupSerializer newInstance() {
    return new BackupSerializer();
  }

  public static final class InstanceHolder {
    private static final BackupSerializer_Factory INSTANCE = new BackupSerializer_Factory();

    private InstanceHolder() {
    }
  }
}
