/*
 * Holds one stream's source, playlist membership, media details and playback statistics as an
 * immutable value. The derived properties are recomputed from the stored fields on every read.
 */
package com.elvobex.player.domain.model

import java.time.Instant

data class Stream(
    val id: Long = 0,
    val channelId: Long? = null,
    val playlistId: Long,
    val additionalPlaylistIds: List<Long> = emptyList(),
    val url: String,
    val name: String? = null,
    val groupTitle: String? = null,
    val logoUrl: String? = null,
    val tvgId: String? = null,
    val userAgent: String? = null,
    val referrer: String? = null,
    val isEnabled: Boolean = true,
    val isHidden: Boolean = false,
    val disabledAt: java.time.Instant? = null,
    val disableReason: String? = null,

    val priority: Int = 0,
    val resolution: StreamResolution? = null,
    val bitrate: Int? = null,
    val fps: Float? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val audioChannels: Int? = null,
    val audioTrackCount: Int? = null,
    val subtitleTrackCount: Int? = null,
    val hasSubtitles: Boolean = false,
    val protocol: StreamProtocol = StreamProtocol.UNKNOWN,

    val qualityScore: Int = 0,
    val failureCount: Int = 0,
    val lastFailureAt: Instant? = null,
    val lastSuccessAt: Instant? = null,
    val totalPlayTime: Long = 0,
    val successCount: Int = 0,
    val totalAttempts: Int = 0,
    val isPreferred: Boolean = false,
    val analyzedAt: Instant? = null,
    val createdAt: Instant = Instant.now()
) {
    /**
     * The primary playlistId always comes first; duplicates in additionalPlaylistIds are not
     * removed.
     */
    val allPlaylistIds: List<Long>
        get() = listOf(playlistId) + additionalPlaylistIds

    // Uses the stored score if set, otherwise estimates one from resolution, bitrate and frame rate.
    val calculatedQualityScore: Int
        get() {
            // A positive stored score is returned as is, without the 0..100 clamp applied below.
            if (qualityScore > 0) return qualityScore
            var score = resolution?.score ?: 0
            bitrate?.let {
                // Integer division, capped at 50, so a bitrate of 3000 adds 30 while 8000 adds
                // only 50.
                score += minOf(it / 100, 50)
            }
            fps?.let {
                // For example, 30 fps adds 5 and 60 fps adds 10; anything under 25 adds nothing.
                score += when {
                    it >= 50f -> 10
                    it >= 25f -> 5
                    else -> 0
                }
            }
            // Keeps the estimate in 0..100 even when resolution, bitrate and fps together exceed
            // it.
            return score.coerceIn(0, 100)
        }

    /**
     * Zero attempts yields 0 instead of dividing by zero; this rate and successRate come from
     * separate counters, so they need not sum to 1.
     */
    val failureRate: Float
        get() = if (totalAttempts > 0) failureCount.toFloat() / totalAttempts else 0f

    val successRate: Float
        get() = if (totalAttempts > 0) successCount.toFloat() / totalAttempts else 0f

    /**
     * toInt truncates, so a success rate of 0.999 reports 99.
     */
    val successPercentage: Int
        get() = (successRate * 100).toInt()

    val isAnalyzed: Boolean
        get() = analyzedAt != null

    val isAssociatedToChannel: Boolean
        get() = channelId != null

    val isInMultiplePlaylists: Boolean
        get() = additionalPlaylistIds.isNotEmpty()
}
