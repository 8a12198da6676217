/*
 * A no-argument action that passes its stream to onHideStream and then calls onDismiss.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsHideAction(
    private val onHideStream: (Stream) -> Unit,
    private val stream: Stream,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onHideStream(stream)
        // This runs second, so dismissal is skipped if onHideStream throws.
        onDismiss()
    }
}
