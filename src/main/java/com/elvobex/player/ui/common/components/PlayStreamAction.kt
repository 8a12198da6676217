/*
 * Binds a stream to a play callback, giving a click handler that takes no arguments.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class PlayStreamAction(
    private val onPlayStream: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke() {
        onPlayStream(stream)
    }
}
