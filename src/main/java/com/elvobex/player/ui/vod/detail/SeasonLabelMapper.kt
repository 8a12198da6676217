/*
 * Maps a season number to a string key, for example 3 to season_3.
 */
package com.elvobex.player.ui.vod.detail

internal object SeasonLabelMapper : (Int) -> Any {
    override fun invoke(season: Int): Any = "season_$season"
}
