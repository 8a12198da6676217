/*
 * Binds one row's item, so a no-argument click passes that row's channel to the shared channel
 * callback.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Channel

internal class ChannelRowClick(
    private val onChannelClick: (Channel) -> Unit,
    private val channelWithPrograms: EpgChannelWithPrograms
) : Function0<Unit> {
    override fun invoke() {
        onChannelClick(channelWithPrograms.channel)
    }
}
