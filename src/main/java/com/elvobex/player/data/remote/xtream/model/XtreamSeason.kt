/*
 * A season of an Xtream series; everything except its number may be missing.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamSeason(
    val seasonNumber: Int,
    val name: String? = null,
    val cover: String? = null,
    val airDate: String? = null,
    val episodeCount: Int? = null
)
