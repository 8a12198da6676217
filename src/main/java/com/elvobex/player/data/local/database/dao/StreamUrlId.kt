package com.elvobex.player.data.local.database.dao

/**
 * Lightweight projection for stream URL lookups.
 */
data class StreamUrlId(
    val id: Long,
    val url: String,
)
