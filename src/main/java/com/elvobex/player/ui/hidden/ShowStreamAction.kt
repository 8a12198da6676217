/*
 * Binds one stream to onShowStream, so calling the action with no arguments shows that stream.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

private class ShowStreamAction(
    private val onShowStream: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke() {
        onShowStream(stream)
    }
}
