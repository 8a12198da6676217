package com.elvobex.player.ui.channels

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope
import com.elvobex.player.domain.model.Channel

/** Named [Function2] that derives a grid item's span from its channel. */
private class ItemSpanAt(
    private val span: (TvLazyGridItemSpanScope, Channel) -> TvGridItemSpan,
    private val items: List<Channel>,
) : Function2<TvLazyGridItemSpanScope, Int, TvGridItemSpan> {
    /**
     * Maps the grid's index to its channel so span rules can read channel data; index must be in
     * range.
     */
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan =
        span(scope, items[index])
}
