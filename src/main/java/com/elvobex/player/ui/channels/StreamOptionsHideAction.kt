/*
 * Binds one stream to the hide callback; it calls no dismiss callback.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsHideAction(
    private val onHideStream: (Stream) -> Unit,
    private val stream: Stream,
) : () -> Unit {
    override fun invoke() {
        onHideStream(stream)
    }
}
