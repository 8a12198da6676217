/*
 * Binds one stream to a callback, so invoking it passes that stream to onAssociateToChannel.
 * Unlike the sibling actions, it never calls a dismiss callback.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsAssociateAction(
    private val onAssociateToChannel: (Stream) -> Unit,
    private val stream: Stream
) : () -> Unit {
    override fun invoke() {
        onAssociateToChannel(stream)
    }
}
