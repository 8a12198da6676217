package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

/**
 * Click handler for episodes in the HomeContent "upNext" row.
 */
internal class HomeScreenContentEpisodeClickHandler(
    private val onEpisodeClick: (Long, Long?) -> Unit
) : (VodCardData.Episode) -> Unit {
    override fun invoke(item: VodCardData.Episode) {
        // Forwards the episode id and its seriesLocalId, which may be null, unchanged.
        onEpisodeClick(item.id, item.episode.seriesLocalId)
    }
}
