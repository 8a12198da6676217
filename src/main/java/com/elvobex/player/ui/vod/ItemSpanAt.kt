package com.elvobex.player.ui.vod

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

/** Adapta un span tipado a la forma (scope, Int) -> TvGridItemSpan que exige TvLazyGridScope.items. */
internal class ItemSpanAt(
    private val span: TvLazyGridItemSpanScope.(Any?) -> TvGridItemSpan,
    private val items: List<Any?>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    /**
     * Runs span with the grid scope as receiver, so it can read maxLineSpan; index must lie within
     * items.
     */
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan =
        scope.span(items[index])
}
