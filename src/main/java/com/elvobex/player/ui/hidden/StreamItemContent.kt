/*
 * Renders the stream row at a lazy-list index, shown as selected when its id is in the selected
 * set, with a toggle bound to that stream.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.Stream

class StreamItemContent(
    private val items: List<Stream>,
    private val selectedStreams: Set<Long>,
    private val onToggleSelection: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val stream = items[index]
        SearchStreamItem(
            stream,
            stream.id in selectedStreams,
            StreamToggleAction(onToggleSelection, stream),
        )
    }
}
