/*
 * Carries optional episode metadata, where every field is nullable and defaults to null.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamEpisodeInfo(
    val movieImage: String? = null,
    val plot: String? = null,
    val releaseDate: String? = null,
    val rating: String? = null,
    val duration: String? = null,
    val durationSecs: Int? = null,
    val bitrate: Int? = null
)
