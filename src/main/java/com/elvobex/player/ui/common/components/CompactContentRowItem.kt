/*
 * Renders one compact channel card per lazy-row index, looking the card data up in the shared list
 * and passing its channel to the click callback.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Channel
import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

class CompactContentRowItem(
    private val items: List<ChannelCardData>,
    private val onChannelClick: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
    ) {
        val channelData = items[index]
        CompactChannelCard(channelData, { onChannelClick(channelData.channel) })
    }
}
