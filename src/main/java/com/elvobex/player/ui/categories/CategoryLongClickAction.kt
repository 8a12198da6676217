/*
 * Binds one category to a long-click handler as a no-argument callback that forwards that
 * category.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal class CategoryLongClickAction(
    private val onCategoryLongClick: (Category) -> Unit,
    private val category: Category,
) : () -> Unit {
    override fun invoke() {
        onCategoryLongClick(category)
    }
}
