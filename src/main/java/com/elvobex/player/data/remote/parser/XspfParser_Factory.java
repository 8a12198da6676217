/*
 * Supplies a new XspfParser on every get() call; the parser takes no dependencies, so one shared
 * factory serves every caller.
 */
package com.elvobex.player.data.remote.parser;

import dagger.internal.Provider;

public final class XspfParser_Factory implements Provider {
  @Override
  public XspfParser get() {
    return newInstance();
  }

  public static XspfParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XspfParser newInstance() {
    return new XspfParser();
  }

  /**
   * Loaded only when create() first reads INSTANCE, so the JVM builds the shared factory once,
   * with no explicit locking.
   */
  public static final class InstanceHolder {
    private static final XspfParser_Factory INSTANCE = new XspfParser_Factory();

    private InstanceHolder() {}
  }
}
