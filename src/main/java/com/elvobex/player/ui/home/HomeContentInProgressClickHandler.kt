/*
 * Routes a tapped card from the in-progress row to one of three callbacks, chosen by the card's
 * subtype. The in-progress row creates an instance and uses it as its item-click function.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

/**
 * Click handler for the HomeContent "inProgress" row; dispatches by VOD item type.
 */
internal class HomeScreenContentInProgressClickHandler(
    private val onMovieClick: (Long) -> Unit,
    private val onEpisodeClick: (Long, Long?) -> Unit,
    private val onSeriesClick: (Long) -> Unit
) : (VodCardData) -> Unit {
    override fun invoke(item: VodCardData) {
        // Episodes forward their own id and the parent series id, which may be null. Movies and
        // series forward only their id.
        when (item) {
            is VodCardData.Movie -> onMovieClick(item.id)
            is VodCardData.Episode -> onEpisodeClick(item.id, item.episode.seriesLocalId)
            is VodCardData.Series -> onSeriesClick(item.id)
        }
    }
}
