package com.elvobex.player.ui.home

import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.R
import com.elvobex.player.ui.common.components.VodCardData
import com.elvobex.player.ui.common.components.VodContentRow
import com.elvobex.player.ui.common.components.VodRowData

/**
 * HomeContent "inProgress" row.
 */
internal fun TvLazyListScope.homeContentInProgressItem(
    inProgressItems: List<VodCardData>,
    onMovieClick: (String) -> Unit,
    onEpisodeClick: (String, Long?) -> Unit,
    onSeriesClick: (String) -> Unit,
    onNavigateToVod: () -> Unit
) {
    item(key = "inProgressRow") {
        // hasMoreItems is true only above 5 items: 6 items set it, 5 do not. The full list is
        // still passed, and the subtitle shows its size.
        VodContentRow(
            data = VodRowData(
                title = "▶️ " + stringResource(R.string.home_in_progress),
                subtitle = stringResource(R.string.home_n_items, inProgressItems.size),
                items = inProgressItems,
                hasMoreItems = inProgressItems.size > 5
            ),
            onItemClick = HomeScreenContentInProgressClickHandler(onMovieClick, onEpisodeClick, onSeriesClick),
            onViewAllClick = onNavigateToVod,
            icon = "▶️",
            viewAllLabel = stringResource(R.string.view_all),
            viewAllContentDescription = stringResource(R.string.home_in_progress)
        )
    }
}
