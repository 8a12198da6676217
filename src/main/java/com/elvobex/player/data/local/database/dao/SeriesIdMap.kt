package com.elvobex.player.data.local.database.dao

/**
 * Lightweight projection for series sync optimization
 */
data class SeriesIdMap(
    val id: Long,
    val seriesId: Long
)
