/*
 * Renders one channel cell of a lazy TV grid by index, wrapping the channel in ChannelCardData and
 * binding click and long-click callbacks to it.
 */
package com.elvobex.player.ui.categories

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.ChannelCard
import com.elvobex.player.ui.common.components.ChannelCardData

internal class ChannelGridItem(
    private val items: List<Channel>,
    private val onChannelClick: (Channel) -> Unit,
    private val onChannelLongClick: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyGridItemScope,
        index: Int,
    ) {
        // Throws if index is outside items, so the grid's item count must match this list.
        val channel = items[index]
        ChannelCard(
            data = ChannelCardData(channel = channel),
            onClick = ChannelClickAction(onChannelClick, channel),
            onLongClick = ChannelLongClickAction(onChannelLongClick, channel),
        )
    }
}
