/*
 * Sort key that orders channels alphabetically by name, ignoring letter case.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel

class ChannelLowerNameKey : (Channel) -> Comparable<*> {
    override fun invoke(it: Channel): Comparable<*> {
        return it.name.lowercase()
    }
}
