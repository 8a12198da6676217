/*
 * Immutable backup snapshot of one series episode, pairing its stream details with the viewer's
 * watch state.
 */
package com.elvobex.player.domain.model.backup

/**
 * Only the ids, season and episode numbers, streamUrl and createdAt must be given; every other
 * field defaults to null, zero or false, so an episode built without watch data reads as
 * unwatched.
 */
data class BackupEpisode(
    val id: Long,
    val seriesLocalId: Long,
    val seriesId: Long,
    val playlistId: Long,
    val episodeId: Long,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val title: String? = null,
    val streamUrl: String,
    val posterUrl: String? = null,
    val plot: String? = null,
    val duration: Int? = null,
    val isWatched: Boolean = false,
    val watchProgress: Long = 0,
    val watchDuration: Long = 0,
    val watchPercentage: Float = 0f,
    val lastWatchedAt: String? = null,
    val watchCount: Int = 0,
    val isInProgress: Boolean = false,
    val createdAt: String
)
