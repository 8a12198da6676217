/*
 * Supplies a Channel-to-key function that keys each channel by its id alone.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

private object HiddenChannelIdKey : (Channel) -> Any? {
    override fun invoke(item: Channel) = item.id
}
