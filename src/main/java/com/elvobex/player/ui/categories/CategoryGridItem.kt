/*
 * Renders one category cell of a lazy TV grid by index, wiring the card's click and long-click to
 * callbacks that carry that category.
 */
package com.elvobex.player.ui.categories

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.domain.model.Category

internal class CategoryGridItem(
    private val items: List<Category>,
    private val onCategoryClick: (Category) -> Unit,
    private val onCategoryLongClick: (Category) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyGridItemScope,
        index: Int,
    ) {
        // Throws if index is outside items, so the grid's item count must match this list.
        val category = items[index]
        CategoryCard(
            category = category,
            onClick = CategoryClickAction(onCategoryClick, category),
            onLongClick = CategoryLongClickAction(onCategoryLongClick, category),
        )
    }
}
