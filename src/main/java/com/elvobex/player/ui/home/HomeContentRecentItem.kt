/*
 * Adds the row of recently watched channels, read from recentChannels in the home UI state, and
 * forwards the click, long-click and view-all callbacks.
 */
package com.elvobex.player.ui.home

import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.ContentRow
import com.elvobex.player.ui.common.components.ContentRowData

internal fun TvLazyListScope.homeContentRecentItem(
    uiState: HomeUiState,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
    onNavigateToChannels: () -> Unit
) {
    item(key = "recent") {
        // Only the first nine recent channels are passed, so 12 become 9. The view-all card is
        // always requested, even with fewer than nine entries, and it opens the channels screen.
        ContentRow(
            data = ContentRowData(
                title = "📺 ${stringResource(R.string.recent)}",
                channels = uiState.recentChannels.take(9),
                showViewAll = true
            ),
            onChannelClick = onChannelClick,
            onChannelLongClick = onChannelLongClick,
            onViewAllClick = onNavigateToChannels,
            viewAllCardIcon = "📺",
            viewAllCardTitle = stringResource(R.string.view_channels),
            viewAllCardSubtitle = stringResource(R.string.all_channels)
        )
    }
}
