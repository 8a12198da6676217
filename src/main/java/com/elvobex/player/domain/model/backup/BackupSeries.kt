package com.elvobex.player.domain.model.backup

/**
 * Series backup record, with the fields BackupMapper copies to and from SeriesEntity.
 */
data class BackupSeries(
    val id: Long,
    val seriesId: Long,
    val playlistId: Long,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val name: String,
    val coverUrl: String? = null,
    val plot: String? = null,
    val genre: String? = null,
    val year: Int? = null,
    val rating: Float? = null,
    val tmdbId: Int? = null,
    val seasonCount: Int = 0,
    val episodeCount: Int = 0,
    val watchedEpisodes: Int = 0,
    val inProgress: Boolean = false,
    val lastWatchedAt: String? = null,
    val isFavorite: Boolean = false,
    val isHidden: Boolean = false,
    val createdAt: String
)
