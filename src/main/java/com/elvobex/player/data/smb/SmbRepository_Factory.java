/*
 * Supplies SmbRepository objects for Dagger by pairing an SmbConfigDao with an SmbService. Both
 * dependencies are held as providers captured at construction. get resolves them on each call and
 * passes them to newInstance, which builds a new repository every time.
 */
package com.elvobex.player.data.smb;

import com.elvobex.player.data.local.database.dao.SmbConfigDao;

import dagger.internal.Provider;

public final class SmbRepository_Factory implements Provider<SmbRepository> {
  private final javax.inject.Provider<SmbConfigDao> smbConfigDaoProvider;

  private final javax.inject.Provider<SmbService> smbServiceProvider;

  public SmbRepository_Factory(javax.inject.Provider<SmbConfigDao> smbConfigDaoProvider,
      javax.inject.Provider<SmbService> smbServiceProvider) {
    this.smbConfigDaoProvider = smbConfigDaoProvider;
    this.smbServiceProvider = smbServiceProvider;
  }

  @Override
  public SmbRepository get() {
    // Java evaluates arguments left to right, so the DAO provider is asked before the service
    // provider on every call.
    return newInstance(smbConfigDaoProvider.get(), smbServiceProvider.get());
  }

  public static SmbRepository_Factory create(javax.inject.Provider<SmbConfigDao> smbConfigDaoProvider,
      javax.inject.Provider<SmbService> smbServiceProvider) {
    return new SmbRepository_Factory(smbConfigDaoProvider, smbServiceProvider);
  }

  public static SmbRepository newInstance(SmbConfigDao smbConfigDao, SmbService smbService) {
    return new SmbRepository(smbConfigDao, smbService);
  }
}
