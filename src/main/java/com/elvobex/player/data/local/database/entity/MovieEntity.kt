/*
 * Room table of video-on-demand movies, where each row belongs to a playlist and is removed with
 * it. Room generates the local id, which is separate from the provider's streamId. The unique
 * index on streamId covers the whole table rather than one playlist, so only one row can hold a
 * given streamId. The other indexed columns let queries filter by playlist, category, name,
 * watched state and favourite state.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * A video-on-demand movie of an Xtream playlist, keyed by the provider's streamId, with the
 * user's watch progress (ms) and flags.
 */
@Entity(
    tableName = "movies",
    foreignKeys = [
        ForeignKey(
            entity = PlaylistEntity::class,
            parentColumns = ["id"],
            childColumns = ["playlistId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index("playlistId"),
        Index(value = ["streamId"], unique = true),
        Index("categoryId"),
        Index("name"),
        Index("isWatched"),
        Index("isFavorite"),
    ]
)
/**
 * addedAt, createdAt and updatedAt default to the moment the object is built, so copy() keeps
 * their old values unless they are set, and Room needs a TypeConverter for the Instant columns. A
 * new movie has watchProgress and watchDuration at 0 and isWatched false, so it reads as
 * unstarted.
 */
data class MovieEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val streamId: Long,
    val playlistId: Long,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val name: String,
    val streamUrl: String,
    val containerExtension: String? = null,
    val customSid: String? = null,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val year: Int? = null,
    val duration: Int? = null,
    val durationSecs: Int? = null,
    val rating: Float? = null,
    val rating5based: Float? = null,
    val tmdbId: Int? = null,
    val youtubeTrailer: String? = null,
    val country: String? = null,
    val language: String? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Int? = null,
    val isWatched: Boolean = false,
    val watchProgress: Long = 0,
    val watchDuration: Long = 0,
    val lastWatchedAt: Instant? = null,
    val watchCount: Int = 0,
    val isFavorite: Boolean = false,
    val isHidden: Boolean = false,
    val addedAt: Instant = Instant.now(),
    val createdAt: Instant = Instant.now(),
    val updatedAt: Instant = Instant.now()
)
