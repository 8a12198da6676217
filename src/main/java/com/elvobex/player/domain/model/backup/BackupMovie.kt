/*
 * Holds one movie record as an immutable value in the backup model, combining its ids, stream and
 * descriptive metadata with viewing state such as progress, watch count, favorite and hidden
 * flags.
 */
package com.elvobex.player.domain.model.backup

/**
 * Only the ids, name, streamUrl and createdAt must be given; optional metadata defaults to null,
 * and viewing state defaults to unwatched with zero progress, duration and count, not favorite and
 * not hidden.
 */
data class BackupMovie(
    val id: Long,
    val streamId: Long,
    val playlistId: Long,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val name: String,
    val streamUrl: String,
    val containerExtension: String? = null,
    val posterUrl: String? = null,
    val plot: String? = null,
    val genre: String? = null,
    val year: Int? = null,
    val duration: Int? = null,
    val rating: Float? = null,
    val tmdbId: Int? = null,
    val isWatched: Boolean = false,
    val watchProgress: Long = 0L,
    val watchDuration: Long = 0L,
    val lastWatchedAt: String? = null,
    val watchCount: Int = 0,
    val isFavorite: Boolean = false,
    val isHidden: Boolean = false,
    val createdAt: String
)
