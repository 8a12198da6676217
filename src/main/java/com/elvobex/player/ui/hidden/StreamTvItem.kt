/*
 * Draws one row of a TV lazy list by taking the Stream at the given index. It renders that Stream
 * as a HiddenStreamItem whose show action hands the same Stream back to onShowStream.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Stream

private class StreamTvItem(
    private val items: List<Stream>,
    private val onShowStream: (Stream) -> Unit
) {

    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val stream = items[index]
        HiddenStreamItem(
            stream = stream,
            onShowStream = { onShowStream(stream) }
        )
    }
}
