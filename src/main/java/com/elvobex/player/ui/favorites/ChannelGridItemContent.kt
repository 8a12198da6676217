/*
 * Draws the channel at a given index of items as a ChannelCard. A click passes that channel to
 * onChannelClick, and a long click passes it to onChannelLongClick.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.ChannelCard
import com.elvobex.player.ui.common.components.ChannelCardData

/**
 * Content of one channel card in the favorites grid, looked up by index.
 */
internal class ChannelGridItemContent(
    private val items: List<Channel>,
    private val onChannelClick: (Channel) -> Unit,
    private val onChannelLongClick: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyGridItemScope, index: Int) {
        val channel = items[index]
        // No current program is passed, progress is fixed at 0f and the favorite badge is off, so
        // every card in this grid is drawn the same way.
        ChannelCard(
            data = ChannelCardData(channel = channel, currentProgram = null, programProgress = 0f),
            onClick = { onChannelClick(channel) },
            onLongClick = { onChannelLongClick(channel) },
            showFavoriteBadge = false,
        )
    }
}
