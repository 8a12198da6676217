package com.elvobex.player.data.remote.xtream.model

/**
 * rating5Based stays the text the server sent.
 */
data class XtreamSeries(
    val seriesId: Int,
    val num: Int,
    val name: String,
    val cover: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val lastModified: String? = null,
    val rating: String? = null,
    val rating5Based: String? = null,
    val backdropPath: List<String> = emptyList(),
    val youtubeTrailer: String? = null,
    val tmdb: String? = null,
    val episodeRunTime: String? = null,
    val categoryId: String? = null,
    val categoryIds: List<Int> = emptyList()
)
