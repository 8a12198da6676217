/*
 * Top-level JSON object for the favourites export; exportedAt defaults to the creation time in
 * milliseconds.
 */
package com.elvobex.player.domain.usecase

data class FavoritesExportData(
    val version: Int = 1,
    val exportedAt: Long = System.currentTimeMillis(),
    val categories: List<ExportedCategory> = emptyList(),
    val favoriteChannelTvgIds: List<String> = emptyList()
)
