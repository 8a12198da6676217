package com.elvobex.player.service

/**
 * Program metadata.
 */
data class ProgramInfo(
    val title: String,
    val description: String? = null,
    val category: String? = null,
    val rating: String? = null,
    val durationMinutes: Long? = null,
    val iconUrl: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null
)
