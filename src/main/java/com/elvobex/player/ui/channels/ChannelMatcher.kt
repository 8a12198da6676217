/*
 * Turns a channel into a scored search hit or null: all query words must appear in the normalized
 * name, or all in the normalized tvg-id, and hits are scored by the view model from the name
 * alone.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.util.normalizeForSearch

/**
 * Channel search matcher: keeps channels whose name or tvg-id contains every query word
 */
internal class ChannelMatcher(
    private val queryWords: List<String>,
    private val viewModel: ChannelsViewModel,
    private val normalizedQuery: String
) : (Channel) -> Pair<Channel, Int>? {
    override fun invoke(channel: Channel): Pair<Channel, Int>? {
        val normalizedName = channel.name.normalizeForSearch()
        val normalizedTvgId = channel.tvgId?.normalizeForSearch()
        
        // An empty word list makes all() true, so every channel then matches.
        val nameMatch = queryWords.all { word -> 
            normalizedName.contains(word)
        }
        val tvgMatch = normalizedTvgId?.let { tvg ->
            queryWords.all { word -> tvg.contains(word) }
        } ?: false
        
        return if (nameMatch || tvgMatch) {
            val score = viewModel.calculateRelevanceScore(normalizedName, normalizedQuery, queryWords)
            Pair(channel, score)
        } else null
    }
}
