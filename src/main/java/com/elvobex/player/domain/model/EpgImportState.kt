package com.elvobex.player.domain.model

/**
 * EPG import state
 */
sealed class EpgImportState {

    /**
     * Idle - not importing
     */
    data object Idle : EpgImportState()

    /**
     * Downloading EPG data
     */
    data class Downloading(
        val progress: Int,
        val sourceName: String? = null
    ) : EpgImportState()

    /**
     * Parsing EPG data
     */
    data class Parsing(
        val progress: Int,
        val channelsProcessed: Int,
        val programsProcessed: Int
    ) : EpgImportState()

    /**
     * Saving imported programs
     */
    data class Saving(
        val progress: Int,
        val programsSaved: Int
    ) : EpgImportState()

    /**
     * Import completed successfully
     */
    data class Completed(
        val channelsImported: Int,
        val programsImported: Int
    ) : EpgImportState()

    /**
     * Import failed
     */
    data class Error(
        val message: String,
        val exception: Throwable? = null
    ) : EpgImportState()
}
