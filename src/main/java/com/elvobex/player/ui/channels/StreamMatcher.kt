/*
 * Maps a stream to a pair of itself and a relevance score when all query words occur in its
 * normalized name or all occur in its normalized group title, and to null otherwise.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.util.normalizeForSearch

/**
 * Stream search matcher: keeps streams whose name or group title contains every query word
 */
internal class StreamMatcher(
    private val queryWords: List<String>,
    private val viewModel: ChannelsViewModel,
    private val normalizedQuery: String
) : (Stream) -> Pair<Stream, Int>? {
    override fun invoke(stream: Stream): Pair<Stream, Int>? {
        val normalizedName = stream.name?.normalizeForSearch()
        val normalizedGroup = stream.groupTitle?.normalizeForSearch()
        
        val nameMatch = normalizedName?.let { name ->
            queryWords.all { word -> name.contains(word) }
        } ?: false
        
        val groupMatch = normalizedGroup?.let { group ->
            queryWords.all { word -> group.contains(word) }
        } ?: false
        
        return if (nameMatch || groupMatch) {
            // An empty word list lets any stream with a name or group title through, and hits
            // without a name fall back to a score of 0.
            val score = normalizedName?.let { name ->
                viewModel.calculateRelevanceScore(name, normalizedQuery, queryWords)
            } ?: 0
            Pair(stream, score)
        } else null
    }
}
