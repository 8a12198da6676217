/*
 * A bound click action that calls the show-category callback with its stored category.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Category

internal class LazyCategoryShowClick(
    private val onShowCategory: (Category) -> Unit,
    private val category: Category,
) : Function0<Unit> {
    override fun invoke(): Unit = onShowCategory(category)
}
