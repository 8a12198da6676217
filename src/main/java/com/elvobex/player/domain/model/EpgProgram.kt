package com.elvobex.player.domain.model

import java.time.Duration
import java.time.Instant
import java.time.ZonedDateTime

/**
 * EPG program/event
 */
data class EpgProgram(
    val id: Long = 0,

    /** EPG channel ID */
    val epgChannelId: String,

    /** EPG source ID */
    val epgSourceId: Long? = null,

    /** Program title */
    val title: String,

    /** Program description (may be null) */
    val description: String? = null,

    /** Start time with zone offset */
    val startTime: ZonedDateTime,

    /** End time with zone offset */
    val endTime: ZonedDateTime,

    /** Category/genre */
    val category: String? = null,

    /** Program icon URL */
    val iconUrl: String? = null,

    /** Rating */
    val rating: String? = null,

    /** Series/episode info */
    val episodeInfo: EpisodeInfo? = null,

    /** Credits */
    val credits: List<Credit> = emptyList(),

    /** When this record was created */
    val createdAt: Instant = Instant.now()
) {
    /**
     * Truncates partial minutes, so 90 seconds gives 1.
     */
    val durationMinutes: Long
        get() = Duration.between(startTime, endTime).toMinutes()

    fun isCurrentlyAiring(now: ZonedDateTime = ZonedDateTime.now()): Boolean {
        // Both bounds are exclusive and compare instants, so differing zone offsets don't matter.
        return now.isAfter(startTime) && now.isBefore(endTime)
    }

    fun isUpcoming(now: ZonedDateTime = ZonedDateTime.now()): Boolean {
        return now.isBefore(startTime)
    }

    fun hasEnded(now: ZonedDateTime = ZonedDateTime.now()): Boolean {
        return now.isAfter(endTime)
    }

    fun getProgressPercent(now: ZonedDateTime = ZonedDateTime.now()): Int {
        if (!isCurrentlyAiring(now)) {
            // At exactly startTime or endTime this gives 0.
            return if (hasEnded(now)) 100 else 0
        }

        val totalDuration = Duration.between(startTime, endTime).toMillis()
        val elapsed = Duration.between(startTime, now).toMillis()

        // Airing means start < now < end, so totalDuration is always positive here. For example,
        // 30 of 60 minutes elapsed gives 50.
        return ((elapsed.toFloat() / totalDuration) * 100).toInt().coerceIn(0, 100)
    }
}
