/*
 * Room table of series, where each row is removed with its playlist. As with movies, seriesId is
 * unique across the whole table, so there is one row per provider series id. Each row keeps a
 * summary of watch counters next to the provider's metadata.
 */
package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * A series of an Xtream playlist, keyed by the provider's seriesId; its episodes live in episodes.seriesLocalId = id.
 */
@Entity(
    tableName = "series",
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
        Index(value = ["seriesId"], unique = true),
        Index("categoryId"),
        Index("name"),
        Index("isFavorite"),
    ]
)
/**
 * seasonCount, episodeCount and watchedEpisodes start at 0 and inProgress starts false. The entity
 * does not derive them from the episode rows, so any code that changes episodes has to update them
 * too. The timestamps default to construction time.
 */
data class SeriesEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val seriesId: Long,
    val playlistId: Long,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val name: String,
    val coverUrl: String? = null,
    val backdropUrl: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val year: Int? = null,
    val rating: Float? = null,
    val rating5based: Float? = null,
    val tmdbId: Int? = null,
    val youtubeTrailer: String? = null,
    val episodeRunTime: Int? = null,
    val country: String? = null,
    val language: String? = null,
    val seasonCount: Int = 0,
    val episodeCount: Int = 0,
    val lastSeason: Int? = null,
    val lastEpisode: Int? = null,
    val watchedEpisodes: Int = 0,
    val inProgress: Boolean = false,
    val lastWatchedAt: Instant? = null,
    val lastWatchedEpisodeId: Long? = null,
    val isFavorite: Boolean = false,
    val isHidden: Boolean = false,
    val lastModified: String? = null,
    val createdAt: Instant = Instant.now(),
    val updatedAt: Instant = Instant.now()
)
