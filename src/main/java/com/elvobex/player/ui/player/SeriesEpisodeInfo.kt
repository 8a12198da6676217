package com.elvobex.player.ui.player

/** Episode information for series navigation. */
data class SeriesEpisodeInfo(
    val id: Long,
    val episodeId: Long,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val title: String?,
    val plot: String?,
    val posterUrl: String?,
    val duration: Int?,
    val isWatched: Boolean,
    val watchProgress: Float,
    val isCurrent: Boolean = false
)
