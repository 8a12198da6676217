/*
 * Decides whether a stream is a search hit and scores it: every query word has to occur in the
 * normalized name, or every one in the normalized group title, otherwise null is returned.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.util.normalizeForSearch

/**
 * Stream search matcher for stream group filtering
 */
internal class StreamGroupStreamMatcher(
    private val queryWords: List<String>,
    private val viewModel: ChannelsViewModel,
    private val normalizedQuery: String
) : (Stream) -> Pair<Stream, Int>? {
    override fun invoke(stream: Stream): Pair<Stream, Int>? {
        val normalizedName = stream.name?.normalizeForSearch()
        val normalizedGroup = stream.groupTitle?.normalizeForSearch()
        
        // A null name gives false here, so such a stream can match only through its group title.
        val nameMatch = normalizedName?.let { name ->
            queryWords.all { word -> name.contains(word) }
        } ?: false
        
        val groupMatch = normalizedGroup?.let { group ->
            queryWords.all { word -> group.contains(word) }
        } ?: false
        
        return if (nameMatch || groupMatch) {
            val score = normalizedName?.let { name ->
                viewModel.calculateRelevanceScore(name, normalizedQuery, queryWords)
            } ?: 0
            Pair(stream, score)
        } else null
    }
}
