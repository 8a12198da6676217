/*
 * Renders one channel cell of a TV lazy grid. It finds the channel by position and binds its click
 * and long-click actions to that exact channel.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import com.elvobex.player.domain.model.Channel

/** Grid cell for one channel wired to its click and long-click actions. */
@Composable
internal fun TvLazyGridItemScope.EpgChannelItemContent(
    index: Int,
    items: List<Channel>,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
) {
    // `index` must lie within the bounds of `items`, or this lookup throws.
    val channel = items[index]
    EpgChannelCard(
        channel = channel,
        onClick = ChannelClickAction(onChannelClick, channel),
        onLongClick = ChannelLongClickAction(onChannelLongClick, channel),
    )
}
