/*
 * Zero-argument click action bound to one episode. Invoking it passes that episode's id, not the
 * episode itself, to onEpisodeSelected.
 */
package com.elvobex.player.ui.player.components

import com.elvobex.player.ui.player.SeriesEpisodeInfo

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
internal class EpisodeSelectedAction(
        private val onEpisodeSelected: (Any) -> Unit,
        private val episode: SeriesEpisodeInfo
) : (() -> Unit) {
    override inline operator fun invoke() { onEpisodeSelected(episode.id) }
}
