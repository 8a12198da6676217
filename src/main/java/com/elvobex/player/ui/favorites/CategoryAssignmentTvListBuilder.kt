/*
 * Fills a TV lazy list with one checkable row per category, checked when its id is selected, and
 * reports that id on toggle.
 */
package com.elvobex.player.ui.favorites

import androidx.tv.foundation.lazy.list.TvLazyListScope

internal class CategoryAssignmentTvListBuilder(
    private val state: CategoryAssignmentState,
    private val onToggleCategory: (Long) -> Unit,
) : (TvLazyListScope) -> Unit {

    override fun invoke(scope: TvLazyListScope) {
        // Keys rows by category id, so each id must appear only once in allCategories.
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
