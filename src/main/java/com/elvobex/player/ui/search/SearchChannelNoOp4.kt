/*
 * Does nothing with the given channel, for callers needing a handler.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel

/** No-op channel callback. */
internal object SearchChannelNoOp4 : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
    }
}
