/*
 * Draws one row of a lazy list by looking up the Stream at the given index. It shows that Stream
 * as a HiddenStreamItem whose show action passes the same Stream to onShowStream.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.Stream

internal class StreamLazyItem(
    private val items: List<Stream>,
    private val onShowStream: (Stream) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val stream = items[index]
        HiddenStreamItem(
            stream = stream,
            onShowStream = { onShowStream(stream) }
        )
    }
}
