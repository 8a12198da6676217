/*
 * A no-argument action that passes its stream to onPlayStream and then calls onDismiss.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsPlayAction(
    private val onPlayStream: (Stream) -> Unit,
    private val stream: Stream,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onPlayStream(stream)
        // Dismissal runs only after onPlayStream returns without throwing.
        onDismiss()
    }
}
