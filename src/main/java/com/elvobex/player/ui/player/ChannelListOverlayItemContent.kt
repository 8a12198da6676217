/*
 * Row content for one channel in the overlay list. It holds the channel, its index, its selection
 * state, its channelEpg data and its favourite flag. It passes all of them unchanged to
 * ChannelItemContent.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.elvobex.player.domain.model.Channel

private class ChannelListOverlayItemContent(
    private val channel: Channel,
    private val index: Int,
    private val isSelected: Boolean,
    private val channelEpg: ChannelEpgData?,
    private val isFavorite: Boolean,
) {
    /**
     * The RowScope receiver goes unused, and ChannelItemContent does all the drawing.
     */
    @Composable
    operator fun invoke(p1: RowScope) {
        ChannelItemContent(
            channel = channel,
            index = index,
            isSelected = isSelected,
            channelEpg = channelEpg,
            isFavorite = isFavorite,
        )
    }
}
