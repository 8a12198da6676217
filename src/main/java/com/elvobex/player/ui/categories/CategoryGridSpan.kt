/*
 * Converts a span function over categories into the index-based span lambda of a TV lazy grid,
 * looking up items[index] and passing the same span scope through unchanged.
 */
package com.elvobex.player.ui.categories

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

import com.elvobex.player.domain.model.Category

internal class CategoryGridSpan(
    private val span: (TvLazyGridItemSpanScope, Category) -> TvGridItemSpan,
    private val items: List<Category>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan =
        span(scope, items[index])
}
