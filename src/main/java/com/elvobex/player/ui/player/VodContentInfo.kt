package com.elvobex.player.ui.player

/**
 * Details of the movie or episode being played, for the VOD info overlay.
 */
data class VodContentInfo(
    val name: String,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val year: Int? = null,
    val rating: Float? = null,
    /** Minutes. */
    val duration: Int? = null,
    val country: String? = null,
    val isMovie: Boolean,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeName: String? = null
)
