/*
 * Builds a callback that hands one category to the hide handler first and only then calls
 * onDismiss.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal class CategoryHideAction(
    private val onHideCategory: (Category) -> Unit,
    private val category: Category,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onHideCategory(category)
        onDismiss()
    }
}
