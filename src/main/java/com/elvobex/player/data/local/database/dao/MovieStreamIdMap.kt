package com.elvobex.player.data.local.database.dao

/**
 * Lightweight DTO for upsert operations - only loads id and streamId, not entire entity
 */
data class MovieStreamIdMap(
    val id: Long,
    val streamId: Long
)
