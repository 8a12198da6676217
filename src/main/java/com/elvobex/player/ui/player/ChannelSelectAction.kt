/*
 * Binds one channel entry to a no-argument callback that passes that entry's channel to the
 * selection handler.
 */
package com.elvobex.player.ui.player

private class ChannelSelectAction(
    private val onSelectChannel: (Any) -> Unit,
    private val data: ChannelEpgData
) : () -> Unit {
    override fun invoke() {
        onSelectChannel(data.channel)
    }
}
