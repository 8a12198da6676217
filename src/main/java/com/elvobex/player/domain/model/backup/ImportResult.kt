package com.elvobex.player.domain.model.backup

/**
 * Outcome of a backup import: the counts restored, an error, or the reasons a file was refused.
 */
sealed class ImportResult {
    data class Success(val counts: BackupItemCounts) : ImportResult()

    data class Error(
        val message: String,
        val exception: Throwable? = null
    ) : ImportResult()

    data class ValidationError(
        val message: String,
        val errors: List<String>
    ) : ImportResult()
}
