/*
 * Adds one keyed item to a TV lazy list that renders the in-progress VOD row. The row has a title
 * and item-count subtitle from string resources, the full card list, and a view-all card that
 * opens the VOD screen. Card clicks go through HomeScreenContentInProgressClickHandler, which
 * splits them into movie, episode and series callbacks.
 */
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
    onMovieClick: (Long) -> Unit,
    onEpisodeClick: (Long, Long?) -> Unit,
    onSeriesClick: (Long) -> Unit,
    onNavigateToVod: () -> Unit
) {
    // The fixed key keeps this row's identity stable across recompositions, so it must stay unique
    // among the list's other item keys.
    item(key = "inProgressRow") {
        // showViewAll is true only above 5 items: 6 items set it, 5 do not. The full list is
        // still passed, and the subtitle shows its size.
        VodContentRow(
            data = VodRowData(
                title = "▶️ " + stringResource(R.string.home_in_progress),
                subtitle = stringResource(R.string.home_n_items, inProgressItems.size),
                items = inProgressItems,
                showViewAll = inProgressItems.size > 5
            ),
            onItemClick = HomeScreenContentInProgressClickHandler(onMovieClick, onEpisodeClick, onSeriesClick),
            onViewAllClick = onNavigateToVod,
            viewAllCardIcon = "▶️",
            viewAllCardTitle = stringResource(R.string.view_all),
            viewAllCardSubtitle = stringResource(R.string.home_in_progress)
        )
    }
}
