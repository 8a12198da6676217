/*
 * Touch-list version of the row builder: invoke reads the stream at index, marks it selected when
 * index equals currentIndex, and renders StreamListItemTouch without any focus requester.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elvobex.player.domain.model.Stream

internal class StreamSelectorItemContentLazy(
    private val items: List<Stream>,
    private val currentIndex: Int,
    private val onSelectStream: (Int) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val stream = items[index]
        val selected = index == currentIndex
        // Tapping row 2 calls onSelectStream(2) and then onDismiss().
        val onClick = {
            onSelectStream(index)
            onDismiss()
        }
        StreamListItemTouch(
            stream,
            index,
            selected,
            onClick,
        )
    }
}
