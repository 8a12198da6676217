/*
 * Binds one category's id and name to the shared category callback, substituting the supplied
 * placeholder text when the category name is null.
 */
package com.elvobex.player.ui.vod

import com.elvobex.player.data.local.database.dao.MovieCategoryInfo

/** onClick action for a specific category card. */
internal class CategoryClickAction(
    private val onCategoryClick: (Long, String) -> Unit,
    private val categoryId: Long,
    private val category: MovieCategoryInfo,
    private val noCategoryName: String
) : () -> Unit {
    override fun invoke() {
        onCategoryClick(categoryId, category.categoryName ?: noCategoryName)
    }
}
