/*
 * Adapts a per-channel span function to the grid's index-based span callback. It passes the span
 * scope through unchanged, along with the channel at items[index].
 */
package com.elvobex.player.ui.favorites

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

import com.elvobex.player.domain.model.Channel

internal class GridItemSpanAt(
    private val span: (TvLazyGridItemSpanScope, Channel) -> TvGridItemSpan,
    private val items: List<Channel>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
