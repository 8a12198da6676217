/*
 * Turns a per-group span function into the index-based form the grid asks for. It looks the group
 * up in items and passes the span scope through unchanged.
 */
package com.elvobex.player.ui.channels

import androidx.tv.foundation.lazy.grid.TvGridItemSpan
import androidx.tv.foundation.lazy.grid.TvLazyGridItemSpanScope

internal class GroupsGridSpanAt(
    private val span: (TvLazyGridItemSpanScope, StreamGroup) -> TvGridItemSpan,
    private val items: List<StreamGroup>,
) : (TvLazyGridItemSpanScope, Int) -> TvGridItemSpan {
    override fun invoke(scope: TvLazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
