/*
 * Draws the list row at an index as a ChannelSelectionCard. The card's selection action passes
 * that row's channel to onChannelSelected.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.Channel

internal class ChannelItemContent(
    private val items: List<Channel>,
    private val onChannelSelected: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val channel = items[index]
        ChannelSelectionCard(
            channel, ChannelSelected(onChannelSelected, channel)
        )
    }
}
