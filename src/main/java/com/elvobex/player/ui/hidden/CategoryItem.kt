/*
 * Adds the same per-category rows to a TV lazy list, but with no header and no empty check, so an
 * empty list simply adds no rows.
 */
package com.elvobex.player.ui.hidden

import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.items
import com.elvobex.player.domain.usecase.CategoryWithStreamCount

/**
 * Adds one selectable row per category search result to a TV lazy list.
 */
internal fun TvLazyListScope.categoryItems(
    categoryResults: List<CategoryWithStreamCount>,
    selectedCategories: Set<Long>,
    onToggleCategorySelection: (Long) -> Unit
) {
    // Keys such as "cat_42" stay stable when results reorder. Compose requires them to be unique
    // within the list.
    items(
        items = categoryResults,
        key = { "cat_${it.category.id}" }
    ) { categoryWithCount ->
        SearchCategoryItem(
            categoryWithCount = categoryWithCount,
            isSelected = categoryWithCount.category.id in selectedCategories,
            onToggle = { onToggleCategorySelection(categoryWithCount.category.id) }
        )
    }
}
