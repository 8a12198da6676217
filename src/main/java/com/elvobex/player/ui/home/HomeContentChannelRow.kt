package com.elvobex.player.ui.home

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.ContentRow
import com.elvobex.player.ui.common.components.ContentRowData

/** Item content for the channel category rows of the home list. */
internal class HomeContentChannelRow(
    private val items: List<Any>,
    private val onChannelClick: (Channel) -> Unit,
    private val onChannelLongClick: (Channel) -> Unit,
    private val onViewAllClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Throws ClassCastException unless the item at this index is a ContentRowData.
        val row = items[index] as ContentRowData
        // The view-all click is bound to this row, so the callback receives its title.
        ContentRow(
            data = row,
            onChannelClick = onChannelClick,
            onChannelLongClick = onChannelLongClick,
            onViewAllClick = homeScreenContentViewAllAction(onViewAllClick, row)
        )
    }
}
