/*
 * Tap handler tied to one channel that passes that channel to onSelectChannel on any tap, whatever
 * its offset.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

import com.elvobex.player.domain.model.Channel

internal class ChannelListTapSelect(
    private val onSelectChannel: (Channel) -> Unit,
    private val channel: Channel,
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onSelectChannel(channel)
    }
}
