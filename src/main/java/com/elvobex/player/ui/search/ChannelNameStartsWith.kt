package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel

/**
 * Sort key that places channels whose name starts with the query first.
 */
class ChannelNameStartsWith(private val lowerQuery: String) : (Channel) -> Comparable<*> {
    override fun invoke(it: Channel): Comparable<*> {
        // Needs a lowercase query; the name is lowercased before comparing.
        return !it.name.lowercase().startsWith(lowerQuery)
    }
}
