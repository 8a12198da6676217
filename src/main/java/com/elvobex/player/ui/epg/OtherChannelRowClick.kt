package com.elvobex.player.ui.epg

/**
 * Same binding as ChannelRowClick. itemsIndexedItemAlt passes one for each row.
 */
internal class OtherChannelRowClick(
    private val onChannelClick: (EpgChannel) -> Unit,
    private val channelWithPrograms: EpgChannelWithPrograms
) : Function0<Unit> {
    override fun invoke() {
        onChannelClick(channelWithPrograms.channel)
    }
}
