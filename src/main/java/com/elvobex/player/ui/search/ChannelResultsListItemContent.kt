/*
 * Builds the per-index content for a TV lazy list of channels, rendering the channel at each index
 * as a ChannelResultCard.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Channel

/**
 * Click and long-click each pass that card's channel to their callback, and an index outside items
 * throws when the content runs.
 */
internal fun channelResultsListItemContent(
    items: List<Channel>,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit
): @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
    val channel = items[index]
    ChannelResultCard(
        channel = channel,
        onClick = { onChannelClick(channel) },
        onLongClick = { onChannelLongClick(channel) }
    )
}
