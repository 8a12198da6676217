/*
 * Returns null for every channel, matching the nullable per-channel function shape.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

internal object ChannelGridNoKey : (Channel) -> Any? {
    override fun invoke(it: Channel): Any? = null
}
