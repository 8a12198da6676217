/*
 * Fills a lazy list with one checkable row per category, checked when its id is selected, and
 * reports that id on toggle.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.foundation.lazy.LazyListScope

internal class CategoryAssignmentListBuilder(
    private val state: CategoryAssignmentState,
    private val onToggleCategory: (Long) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by category id, which must be unique within allCategories.
        scope.items(
            count = state.allCategories.size,
            key = { idx -> state.allCategories[idx].id },
        ) { idx ->
            val category = state.allCategories[idx]
            CategoryCheckItem(
                category,
                category.id in state.selectedCategoryIds,
                { onToggleCategory(category.id) },
            )
        }
    }

}
