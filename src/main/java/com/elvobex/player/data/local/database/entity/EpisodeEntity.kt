/*
 * Stores one series episode as a Room row, linked by cascading foreign keys to a series row and a
 * playlist row, so deleting either parent also deletes its episodes. Besides stream and media
 * details, it keeps watch-progress fields. The helper methods turn progress over duration into a
 * 0–1 fraction and sort it against 5% and 90% thresholds. The two threshold checks read the stored
 * watchPercentage, not calculateWatchPercentage, so callers must store the new fraction (for
 * example via copy) before the checks reflect fresh progress.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * Episode entity with watch progress tracking
 */
@Entity(
    tableName = "episodes",
    foreignKeys = [
        ForeignKey(
            entity = SeriesEntity::class,
            parentColumns = ["id"],
            childColumns = ["seriesLocalId"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = PlaylistEntity::class,
            parentColumns = ["id"],
            childColumns = ["playlistId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index("seriesLocalId"),
        Index("playlistId"),
        Index(value = ["episodeId"], unique = true),
        Index("seriesId"),
        Index("seasonNumber", "episodeNumber"),
        Index("isWatched"),
    ]
)
data class EpisodeEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    val seriesLocalId: Long,
    
    val seriesId: Long,
    
    val playlistId: Long,
    
    val episodeId: Long,
    
    // Episode Info
    val seasonNumber: Int,
    
    val episodeNumber: Int,
    
    val sortOrder: Int = 0,
    
    val title: String? = null,
    
    val containerExtension: String? = null,
    
    val streamUrl: String,
    
    val customSid: String? = null,
    
    // Episode Metadata
    val posterUrl: String? = null,
    
    val plot: String? = null,
    
    val releaseDate: String? = null,
    
    val rating: Float? = null,
    
    // Episode Details
    val duration: Int? = null,
    
    val durationSecs: Int? = null,
    
    val videoCodec: String? = null,
    
    val audioCodec: String? = null,
    
    val width: Int? = null,
    
    val height: Int? = null,
    
    val bitrate: Int? = null,
    
    // Watch Progress
    val isWatched: Boolean = false,
    
    val watchProgress: Long = 0,
    
    val watchDuration: Long = 0,
    
    val watchPercentage: Float = 0f, // percentage 0-1
    
    val lastWatchedAt: Instant? = null,
    
    val watchCount: Int = 0,
    
    val isInProgress: Boolean = false,
    
    // Timestamps
    val addedAt: Instant? = null,
    
    val createdAt: Instant = Instant.now(),
    
    val updatedAt: Instant = Instant.now()
) {
    /**
     * Calculate watch percentage
     */
    fun calculateWatchPercentage(): Float {
        // A zero or negative duration gives 0 instead of dividing by zero, and clamping caps
        // overshoot: 5400 over 3600 gives 1.0, while 900 over 3600 gives 0.25.
        return if (watchDuration > 0) {
            (watchProgress.toFloat() / watchDuration.toFloat()).coerceIn(0f, 1f)
        } else 0f
    }
    
    /**
     * Check if episode should be marked as in progress
     */
    fun isCurrentlyInProgress(): Boolean {
        // The lower bound is inclusive and the upper one exclusive, so 0.05 counts as in progress
        // and 0.90 does not; below 0.05 the episode is neither in progress nor watched.
        return watchPercentage >= 0.05f && watchPercentage < 0.90f // 5% - 90%
    }
    
    /**
     * Check if episode should be marked as watched
     */
    fun shouldMarkAsWatched(): Boolean {
        // 0.90 itself counts as watched, which matches the exclusive bound above, so this check
        // and isCurrentlyInProgress never both return true.
        return watchPercentage >= 0.90f // 90% or more
    }
    
    /**
     * Get formatted season and episode number
     */
    val formattedNumber: String
        get() = "S${seasonNumber.toString().padStart(2, '0')}E${episodeNumber.toString().padStart(2, '0')}"
}
