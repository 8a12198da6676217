/*
 * Turns a stream into a scored hit or null: all query words must appear in its normalized name, or
 * all in its normalized group title, and a null field never matches.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.util.normalizeForSearch

/**
 * Stream search matcher for playlist category filtering
 */
internal class PlaylistCategoryStreamMatcher(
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
            // Scoring uses only the name, so a stream matched through its group title that has no
            // name scores 0.
            val score = normalizedName?.let { name ->
                viewModel.calculateRelevanceScore(name, normalizedQuery, queryWords)
            } ?: 0
            Pair(stream, score)
        } else null
    }
}
