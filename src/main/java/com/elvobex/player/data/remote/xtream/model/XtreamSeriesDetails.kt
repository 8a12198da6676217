package com.elvobex.player.data.remote.xtream.model

/**
 * The "info" part of a get_series_info answer.
 */
data class XtreamSeriesDetails(
    val name: String,
    val cover: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val rating: String? = null,
    val backdropPath: List<String> = emptyList(),
    val youtubeTrailer: String? = null,
    val tmdb: String? = null,
    val episodeRunTime: String? = null
)
