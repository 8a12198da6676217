/*
 * Renders one series category as a CategoryCard cell in a TV lazy grid, reading the entry at index
 * from an untyped list; entries whose categoryId is null render nothing.
 */
package com.elvobex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.R
import com.elvobex.player.data.local.database.dao.SeriesCategoryInfo

/**
 * Celda de una categoría de series en la cuadrícula; las categorías sin id no muestran nada.
 */
@Composable
internal fun TvLazyGridItemScope.SeriesCategoryItem(
    items: List<Any?>,
    index: Int,
    onCategoryClick: (Long, String) -> Unit,
) {
    // The cast throws ClassCastException if the entry at index is not a SeriesCategoryInfo.
    val category = items[index] as SeriesCategoryInfo
    category.categoryId?.let { categoryId ->
        val categoryIdLong = categoryId.toLong()
        // The fallback label covers a null categoryName both in the card text and in the name
        // passed to onCategoryClick.
        val categoryLabel = stringResource(R.string.vod_no_category)
        val name = category.categoryName ?: categoryLabel
        val countLabel = category.count
        // Remembered, so the same lambda is kept across recompositions until the callback, id,
        // category or label changes.
        val onClick = remember(onCategoryClick, categoryIdLong, category, categoryLabel) {
            {
                onCategoryClick(
                    categoryIdLong,
                    category.categoryName ?: categoryLabel
                )
            }
        }
        CategoryCard(
            iconGlyph = "📺",
            name = name,
            count = countLabel,
            onClick = onClick
        )
    }
}
