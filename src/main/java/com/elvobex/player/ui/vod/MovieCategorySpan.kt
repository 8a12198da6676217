/*
 * Adapts an item-based span function to index lookup, passing the span scope through with
 * items[index] as the item.
 */
package com.elvobex.player.ui.vod

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

class MovieCategorySpan(
    private val span: (TvLazyGridItemSpanScope, Any?) -> TvGridItemSpan,
    private val items: List<Any?>
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int) =
        span(scope, items[index])
}
