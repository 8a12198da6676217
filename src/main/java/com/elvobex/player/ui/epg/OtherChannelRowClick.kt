/*
 * Captures one row's item, so a no-argument click passes that item's channel to the given
 * callback.
 */
package com.elvobex.player.ui.epg

import com.elvobex.player.domain.model.Channel

internal class OtherChannelRowClick(
    private val onChannelClick: (Channel) -> Unit,
    private val channelWithPrograms: EpgChannelWithPrograms
) : Function0<Unit> {
    override fun invoke() {
        onChannelClick(channelWithPrograms.channel)
    }
}
