/*
 * Keys an episode by its id and ignores the index, so the key follows the episode, not its
 * position.
 */
package com.elvobex.player.ui.player.components

import com.elvobex.player.ui.player.SeriesEpisodeInfo

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
object EpisodeKeySelector : ((Int, SeriesEpisodeInfo) -> Any) {
    override inline operator fun invoke(index: Int, episode: SeriesEpisodeInfo) = episode.id
}
