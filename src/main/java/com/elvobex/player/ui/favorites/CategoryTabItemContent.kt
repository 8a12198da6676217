/*
 * Draws the category at a given index of items as a tab, using its icon, name, channel count and
 * color. The tab is marked selected when its id equals selectedCategoryId, and a click reports
 * that id through onCategorySelected.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.FavoriteCategory

/**
 * Content of one category tab in the category list, looked up by index.
 */
internal class CategoryTabItemContent(
    private val items: List<FavoriteCategory>,
    private val selectedCategoryId: Long?,
    private val onCategorySelected: (Long?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must fall within items.
        val category = items[index]
        CategoryTab(
            icon = category.icon,
            name = category.name,
            count = category.channelCount,
            color = category.color,
            isSelected = selectedCategoryId == category.id,
            onClick = { onCategorySelected(category.id) },
        )
    }
}
