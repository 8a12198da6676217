/*
 * Renders one row of a TV lazy stream list: invoke reads the stream and the focus requester at the
 * same index, flags the row as selected when index equals currentIndex, and passes all of it to
 * StreamListItem.
 */
package com.elvobex.player.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.Stream

internal class StreamSelectorItemContent(
    private val items: List<Stream>,
    private val currentIndex: Int,
    private val itemFocusRequesters: List<FocusRequester>,
    private val onSelectStream: (Int) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    fun invoke(scope: TvLazyListItemScope, index: Int) {
        // items and itemFocusRequesters must both have an entry at index, or these lookups throw.
        val stream = items[index]
        val selected = index == currentIndex
        val requester = itemFocusRequesters[index]
        // A click reports the row index first and then dismisses, so the selection is handed over
        // before the list closes.
        val onClick = {
            onSelectStream(index)
            onDismiss()
        }
        StreamListItem(
            stream,
            index,
            selected,
            requester,
            onClick,
        )
    }
}
