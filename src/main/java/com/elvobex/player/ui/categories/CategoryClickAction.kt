/*
 * Binds one category to a click handler as a no-argument callback that forwards that category.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal class CategoryClickAction(
    private val onCategoryClick: (Category) -> Unit,
    private val category: Category,
) : () -> Unit {
    override fun invoke() {
        onCategoryClick(category)
    }
}
