/*
 * Emits one ChannelSelectionCard per channel into a TvLazyListScope for TV lazy lists; tapping a
 * card forwards that Channel to onChannelSelected.
 */
package com.elvobex.player.ui.search

import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.domain.model.Channel

internal class ChannelTvLazyColumn(
    private val channels: List<Channel>,
    private val onChannelSelected: (Channel) -> Unit
) : Function1<TvLazyListScope, Unit> {
    override fun invoke(TvLazyColumn: TvLazyListScope) {
        // These are copied to locals so the item lambdas capture the values rather than the
        // instance.
        val channels = channels
        val onChannelSelected = onChannelSelected
        TvLazyColumn.items(
            count = channels.size,
            key = { index -> channels[index].id },
            contentType = { null }
        ) { index ->
            val channel = channels[index]
            ChannelSelectionCard(
                channel = channel,
                onClick = { onChannelSelected(channel) }
            )
        }
    }
}
