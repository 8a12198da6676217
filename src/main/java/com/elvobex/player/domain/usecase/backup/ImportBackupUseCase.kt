package com.elvobex.player.domain.usecase.backup

import android.net.Uri
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.domain.model.backup.ImportResult

/**
 * UseCase: Import backup from file.
 */
class ImportBackupUseCase(
    private val backupRepository: BackupRepository
) {
    /**
     * Get backup preview without importing
     * 
     * @param uri The URI of the backup file
     * @return Result with the preview or error
     */
    suspend fun getPreview(uri: Uri) = backupRepository.readBackupPreviewFromUri(uri)
    
    /**
     * Import backup from URI
     * 
     * @param uri The URI of the backup file
     * @return ImportResult of the import
     */
    suspend operator fun invoke(uri: Uri): ImportResult {
        // Import never runs getPreview first; callers wanting the contents confirmed must call
        // getPreview before this themselves.
        return backupRepository.importBackupFromUri(uri)
    }
}
