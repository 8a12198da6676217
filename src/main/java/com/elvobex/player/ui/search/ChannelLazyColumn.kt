/*
 * Emits one ChannelSelectionCard per channel into a Compose LazyListScope, and an instance is
 * passed where a LazyColumn content lambda goes; tapping a card hands its Channel to
 * onChannelSelected.
 */
package com.elvobex.player.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import com.elvobex.player.domain.model.Channel

internal class ChannelLazyColumn(
    private val channels: List<Channel>,
    private val onChannelSelected: (Channel) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        val channels = channels
        val onChannelSelected = onChannelSelected
        // Rows are keyed by channel id, so each id must appear only once in the list.
        LazyColumn.items(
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
