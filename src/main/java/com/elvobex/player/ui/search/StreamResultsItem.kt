/*
 * Draws the stream at a list index as a StreamResultCard whose onClick is a
 * StreamResultClickAction bound to that stream.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Stream

internal class StreamResultsItem(
    private val items: List<Any?>,
    private val onStreamClick: (Stream) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The cast throws unless items holds a Stream at this index, so the list must contain only
        // streams.
        val stream = items[index] as Stream
        StreamResultCard(
            stream = stream,
            onClick = StreamResultClickAction(onStreamClick, stream)
        )
    }
}
