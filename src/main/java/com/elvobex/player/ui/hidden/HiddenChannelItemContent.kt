/*
 * Draws one row of a lazy channel list by index, passing that row's channel to HiddenChannelItem.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.Channel

internal class HiddenChannelItemContent(
    private val items: List<Channel>,
    private val onShowChannel: (Channel) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if index is outside items, so the list's item count must come from this same
        // list.
        val channel = items[index]
        HiddenChannelItem(
            channel = channel,
            onShowChannel = { onShowChannel(channel) }
        )
    }
}
