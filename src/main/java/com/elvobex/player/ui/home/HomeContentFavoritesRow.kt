/*
 * Builds one favorites row of the home list from the FavoriteCategoryRow item at the given index.
 * Its title comes from the item's category or, without one, from the localized favorites label.
 * The row, its count subtitle and its view-all card go to ContentRow. The view-all click is bound
 * to this item through homeScreenContentViewAllFavoritesAction.
 */
package com.elvobex.player.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.common.components.ContentRow
import com.elvobex.player.ui.common.components.ContentRowData

/** Item content for the favorite category rows of the home list. */
internal class HomeContentFavoritesRow(
    private val items: List<Any>,
    private val onChannelClick: (Channel) -> Unit,
    private val onChannelLongClick: (Channel) -> Unit,
    private val onViewAllFavoritesClick: (Long?) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The cast throws ClassCastException if the item at this index is of another type.
        val item = items[index] as FavoriteCategoryRow
        val category = item.category
        // A null category stands for the general favorites row, titled with a star.
        val rowTitle = if (category != null) {
            "${category.icon} ${category.name}"
        } else {
            "⭐ ${stringResource(R.string.favorites)}"
        }
        // The view-all link appears only above nine favorites, so a total of 10 shows it and 9
        // does not. The subtitle counts totalCount, not the size of channels.
        ContentRow(
            data = ContentRowData(
                title = rowTitle,
                subtitle = stringResource(R.string.channels_count, item.totalCount),
                channels = item.channels,
                showViewAll = item.totalCount > 9
            ),
            onChannelClick = onChannelClick,
            onChannelLongClick = onChannelLongClick,
            onViewAllClick = homeScreenContentViewAllFavoritesAction(onViewAllFavoritesClick, item),
            viewAllCardIcon = category?.icon ?: "⭐",
            viewAllCardTitle = stringResource(R.string.view_all),
            viewAllCardSubtitle = category?.name ?: stringResource(R.string.favorites)
        )
    }
}
