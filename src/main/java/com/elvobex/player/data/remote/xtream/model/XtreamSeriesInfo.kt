/*
 * Groups a series' seasons, optional details and episode lists under string keys.
 */
package com.elvobex.player.data.remote.xtream.model

data class XtreamSeriesInfo(
    val seasons: List<XtreamSeason>,
    val info: XtreamSeriesDetails? = null,
    val episodes: Map<String, List<XtreamEpisode>> = emptyMap()
)
