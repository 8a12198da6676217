/*
 * Binds one stream to the associate-to-channel callback. Unlike the play and create actions, it
 * calls no dismiss callback.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

internal class StreamOptionsAssociateAction(
    private val onAssociateToChannel: (Stream) -> Unit,
    private val stream: Stream,
) : () -> Unit {
    override fun invoke() {
        onAssociateToChannel(stream)
    }
}
