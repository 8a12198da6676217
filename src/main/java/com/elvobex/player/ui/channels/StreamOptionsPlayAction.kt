/*
 * Calls the play callback with its bound stream, then the dismiss callback; if play throws,
 * dismiss is skipped.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsPlayAction(
    private val onPlayStream: (Stream) -> Unit,
    private val stream: Stream,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPlayStream(stream)
        onDismiss()
    }
}
