/*
 * Holds a channel's listing, user state and candidate streams, and picks the stream to play.
 */
package com.elvobex.player.domain.model

import java.time.Instant

/**
 * Channel domain model
 */
data class Channel(
    val id: Long = 0,
    val name: String,
    val number: Int? = null,
    val logoUrl: String? = null,
    val playlistId: Long? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val tvgId: String? = null,
    val tvgName: String? = null,
    val isFavorite: Boolean = false,
    val isHidden: Boolean = false,
    val lastWatchedAt: Instant? = null,
    val playCount: Int = 0,
    val userRating: Int = 0,
    val createdAt: Instant = Instant.now(),
    val streams: List<Stream> = emptyList()
) {
    /**
     * Returns null when no stream is enabled; otherwise penalizes failure rate by a factor of 100,
     * so quality 90 with rate 0.3 (60) loses to quality 70 with rate 0 (70).
     */
    val bestStream: Stream?
        get() = streams.filter { it.isEnabled }
            .maxByOrNull { it.qualityScore - (it.failureRate * 100) }
    
    /**
     * Null, empty or whitespace-only tvgId yields false.
     */
    fun hasEpgMapping(): Boolean = !tvgId.isNullOrBlank()
}
