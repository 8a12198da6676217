/*
 * Renders the category row at a lazy-list index, marking it selected when its category id is in
 * the selected set and wiring a toggle bound to that category.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.usecase.CategoryWithStreamCount

class CategoryItemContent(
    private val items: List<CategoryWithStreamCount>,
    private val selectedCategories: Set<Long>,
    private val onToggleCategorySelection: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val category = items[index]
        SearchCategoryItem(
            category,
            category.category.id in selectedCategories,
            CategoryToggle(onToggleCategorySelection, category),
        )
    }
}
