/*
 * Adapts a per-stream span function to the (scope, index) form that a lazy TV grid span lambda
 * uses. The scope is passed through unchanged, and the index is looked up in the stream list.
 */
package com.elvobex.player.ui.channels

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope
import com.elvobex.player.domain.model.Stream

class StreamSpanAt(
    private val span: (TvLazyGridItemSpanScope, Stream) -> TvGridItemSpan,
    private val items: List<Stream>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int): TvGridItemSpan {
        return span(scope, items[index])
    }
}
