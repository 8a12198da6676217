/*
 * Supplies ExportBackupUseCase instances to Dagger from a single BackupRepository provider. The
 * provider is read on every get() call, so each call builds a fresh use case, while create wraps a
 * provider and newInstance builds directly from a repository.
 */
package com.elvobex.player.domain.usecase.backup;

import com.elvobex.player.data.backup.BackupRepository;

import dagger.internal.Provider;

public final class ExportBackupUseCase_Factory implements Provider<ExportBackupUseCase> {
  private final javax.inject.Provider<BackupRepository> backupRepositoryProvider;

  public ExportBackupUseCase_Factory(javax.inject.Provider<BackupRepository> backupRepositoryProvider) {
    this.backupRepositoryProvider = backupRepositoryProvider;
  }

  @Override
  public ExportBackupUseCase get() {
    return newInstance(backupRepositoryProvider.get());
  }

  public static ExportBackupUseCase_Factory create(
      javax.inject.Provider<BackupRepository> backupRepositoryProvider) {
    return new ExportBackupUseCase_Factory(backupRepositoryProvider);
  }

  public static ExportBackupUseCase newInstance(BackupRepository backupRepository) {
    return new ExportBackupUseCase(backupRepository);
  }
}
