/*
 * Converts a span function over channels into the index-based span lambda of a TV lazy grid,
 * looking up items[index] and passing the span scope through unchanged.
 */
package com.elvobex.player.ui.categories

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

import com.elvobex.player.domain.model.Channel

internal class ChannelGridSpan(
    private val span: (TvLazyGridItemSpanScope, Channel) -> TvGridItemSpan,
    private val items: List<Channel>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan =
        span(scope, items[index])
}
