/*
 * Keys each channel by its id, for stable grid item identity.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

internal object ChannelIdKey : (Channel) -> Any? {
    override fun invoke(it: Channel): Any = it.id
}
