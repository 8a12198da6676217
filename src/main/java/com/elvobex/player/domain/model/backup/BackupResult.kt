/*
 * A sealed result, so a `when` must handle both Success (file path, name, byte size, counts) and
 * Error, whose exception may be null.
 */
package com.elvobex.player.domain.model.backup

sealed class BackupResult {
    data class Success(
        val filePath: String,
        val fileName: String,
        val sizeBytes: Long,
        val itemCounts: BackupItemCounts
    ) : BackupResult()

    data class Error(
        val message: String,
        val exception: Throwable? = null
    ) : BackupResult()
}
