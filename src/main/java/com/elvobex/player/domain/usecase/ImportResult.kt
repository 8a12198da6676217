package com.elvobex.player.domain.usecase

/**
 * Result of an import operation.
 */
data class ImportResult(
    val playlistId: Long,
    val channelsImported: Int,
    val streamsImported: Int,
    val categoriesImported: Int,
    val duplicatesSkipped: Int = 0,
    val errors: List<String> = emptyList()
)
