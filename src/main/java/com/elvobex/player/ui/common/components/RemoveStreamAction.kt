/*
 * Binds a stream to a remove callback, giving a click handler that takes no arguments.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Stream

internal class RemoveStreamAction(
    private val onRemoveStream: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke() {
        onRemoveStream(stream)
    }
}
