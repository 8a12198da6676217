/*
 * Composes the search result row at a given index, marking it selected when its stream id is in
 * the selected set and wiring its toggle to that id.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Stream

internal class SearchStreamItemContent(
    private val items: List<Stream>,
    private val selectedStreams: Set<Long>,
    private val onToggleSelection: (Long) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val stream = items[index]
        SearchStreamItem(
            stream = stream,
            isSelected = selectedStreams.contains(stream.id),
            onToggle = StreamToggle(onToggleSelection, stream)
        )
    }
}
