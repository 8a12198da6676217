package com.elvobex.player.domain.usecase.backup

import android.net.Uri
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.domain.model.backup.BackupResult

/**
 * UseCase: Export full backup of app data.
 */
class ExportBackupUseCase(
    private val backupRepository: BackupRepository
) {
    /**
     * Generate a default filename for the backup
     */
    fun generateFileName(): String = backupRepository.generateBackupFileName()
    
    /**
     * Export backup to URI
     * 
     * @param uri The target URI
     * @param fileName The suggested filename
     * @return BackupResult of the export
     */
    suspend operator fun invoke(
        uri: Uri,
        fileName: String = backupRepository.generateBackupFileName()
    ): BackupResult {
        // Default fileName is computed per call. No check on uri or fileName happens here, so any
        // validation rests with exportBackupToUri.
        return backupRepository.exportBackupToUri(uri, fileName)
    }
}
