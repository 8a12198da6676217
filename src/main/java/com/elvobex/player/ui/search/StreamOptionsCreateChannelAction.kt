/*
 * A no-argument action that passes its stream to onCreateChannel and then calls onDismiss.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsCreateChannelAction(
    private val onCreateChannel: (Stream) -> Unit,
    private val stream: Stream,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCreateChannel(stream)
        // This runs after the callback, so the dismissal happens only if onCreateChannel returns
        // normally.
        onDismiss()
    }
}
