/*
 * Supplies each list item's channel id as its key, ignoring the position index.
 */
package com.elvobex.player.ui.player

internal object ChannelKeySelector : (Int, ChannelEpgData) -> Any {
    override fun invoke(index: Int, item: ChannelEpgData): Any = item.channel.id
}
