/*
 * Renders the category card for the grid item at an index and wires its click to the category
 * callback; a non-MovieCategoryInfo item at that index throws ClassCastException.
 */
package com.elvobex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.R
import com.elvobex.player.data.local.database.dao.MovieCategoryInfo

class MovieCategoryItemContent(
    private val items: List<Any?>,
    private val onCategoryClick: (Long, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyGridItemScope, index: Int) {
        val category = items[index] as MovieCategoryInfo
        // Categories without an id are not shown
        val categoryId = category.categoryId ?: return
        // Read during composition, since stringResource is composable and the click action cannot
        // call it.
        val noCategoryName = stringResource(R.string.vod_no_category)
        CategoryCard(
            iconGlyph = "🎬",
            name = category.categoryName ?: noCategoryName,
            count = category.count,
            onClick = remember(onCategoryClick, categoryId, category, noCategoryName) {
                // Remembered so recompositions reuse one action until a key changes.
                CategoryClickAction(onCategoryClick, categoryId, category, noCategoryName)
            }
        )
    }
}
