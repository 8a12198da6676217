/*
 * Turns a span function that takes an item into the index-based form a TV lazy grid calls, looking
 * up items[index] and passing the span scope through unchanged.
 */
package com.elvobex.player.ui.favorites

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

private class TvGridSpanFunction(
    private val span: (TvLazyGridItemSpanScope, Any?) -> TvGridItemSpan,
    private val items: List<Any?>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan {
        return span(scope, items[index])
    }
}
