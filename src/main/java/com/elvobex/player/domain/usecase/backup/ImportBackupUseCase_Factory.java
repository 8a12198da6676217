/*
 * Produces ImportBackupUseCase objects from one BackupRepository provider that is stored at
 * construction and read again on each get() call. Every call yields a new use case, and
 * newInstance offers the same construction without a provider.
 */
package com.elvobex.player.domain.usecase.backup;

import com.elvobex.player.data.backup.BackupRepository;

import dagger.internal.Provider;

public final class ImportBackupUseCase_Factory implements Provider<ImportBackupUseCase> {
  private final javax.inject.Provider<BackupRepository> backupRepositoryProvider;

  public ImportBackupUseCase_Factory(javax.inject.Provider<BackupRepository> backupRepositoryProvider) {
    this.backupRepositoryProvider = backupRepositoryProvider;
  }

  @Override
  public ImportBackupUseCase get() {
    return newInstance(backupRepositoryProvider.get());
  }

  public static ImportBackupUseCase_Factory create(
      javax.inject.Provider<BackupRepository> backupRepositoryProvider) {
    return new ImportBackupUseCase_Factory(backupRepositoryProvider);
  }

  public static ImportBackupUseCase newInstance(BackupRepository backupRepository) {
    return new ImportBackupUseCase(backupRepository);
  }
}
