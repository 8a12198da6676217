/*
 * Models an import's progress as one of a closed set of states, from idle through downloading,
 * parsing and saving to completed or error, each with its own counters.
 */
package com.elvobex.player.domain.usecase

/**
 * Progress state for import operations.
 */
sealed class ImportState {
    data object Idle : ImportState()
    data class Downloading(val progress: Int) : ImportState()
    data class Parsing(val progress: Int, val itemsProcessed: Int) : ImportState()
    data class Saving(val progress: Int, val itemsSaved: Int) : ImportState()
    data class Completed(val channelsImported: Int, val categoriesImported: Int) : ImportState()
    /**
     * The exception is optional, so a failure can be reported with only a message.
     */
    data class Error(val message: String, val exception: Throwable? = null) : ImportState()
}
