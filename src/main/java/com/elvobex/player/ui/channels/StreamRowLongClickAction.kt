/*
 * Binds one stream to a row long-click callback so it can run with no arguments.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal class StreamRowLongClickAction(
    private val onStreamLongClick: (Stream) -> Unit,
    private val stream: Stream,
) : () -> Unit {
    override fun invoke() {
        onStreamLongClick(stream)
    }
}
