/*
 * Builds a TransferServer from a Context and a BackupRepository, each taken from its provider only
 * when get() runs. Because get() asks the repository provider on every call, whether servers share
 * one repository depends on that provider's scope, not on this factory.
 */
package com.elvobex.player.data.backup.transfer;

import android.content.Context;

import com.elvobex.player.data.backup.BackupRepository;

import dagger.internal.Provider;

public final class TransferServer_Factory implements Provider<TransferServer> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<BackupRepository> backupRepositoryProvider;

  public TransferServer_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BackupRepository> backupRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
  }

  @Override
  public TransferServer get() {
    // The context is fetched before the repository. If the context provider throws, the repository
    // provider is never asked.
    return newInstance(contextProvider.get(), backupRepositoryProvider.get());
  }

  public static TransferServer_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<BackupRepository> backupRepositoryProvider) {
    return new TransferServer_Factory(contextProvider, backupRepositoryProvider);
  }

  public static TransferServer newInstance(Context context,
      BackupRepository backupRepository) {
    return new TransferServer(context, backupRepository);
  }
}
