/*
 * Calls the create-channel callback with its bound stream, then the dismiss callback; if creation
 * throws, dismiss is skipped.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsCreateChannelAction(
    private val onCreateChannel: (Stream) -> Unit,
    private val stream: Stream,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onCreateChannel(stream)
        onDismiss()
    }
}
