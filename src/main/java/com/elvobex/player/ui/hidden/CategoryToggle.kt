/*
 * Binds one category to a shared id-taking toggle callback, yielding a no-argument action that
 * passes the category's id when invoked.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.usecase.CategoryWithStreamCount

internal class CategoryToggle(
    private val onToggleCategorySelection: (Long) -> Unit,
    private val categoryWithCount: CategoryWithStreamCount
) : () -> Unit {
    override fun invoke() {
        onToggleCategorySelection(categoryWithCount.category.id)
    }
}
