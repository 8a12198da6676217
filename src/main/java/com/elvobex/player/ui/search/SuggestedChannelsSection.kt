/*
 * Adds one TV lazy list item per channel suggestion when invoked with a list scope, and renders
 * each as a SuggestedChannelCard showing its channel, match type and score. A card click sends
 * that card's channel to onChannelSelected.
 */
package com.elvobex.player.ui.search

import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestedChannelsSection(
    private val suggestedChannels: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
    private val onChannelSelected: (Channel) -> Unit
) : (TvLazyListScope) -> Unit {
    override fun invoke(scope: TvLazyListScope) {
        val suggestions = suggestedChannels
        // The count, key and content-type lookups all read the same suggestions list, so a given
        // index always refers to the same suggestion.
        scope.items(
            count = suggestions.size,
            key = SuggestedChannelsKeyLookup(SuggestedChannelIdKey, suggestions),
            contentType = SuggestedChannelsContentTypeLookup(SuggestedChannelsNullContentType, suggestions)
        ) { index ->
            val suggestion = suggestions[index]
            SuggestedChannelCard(
                channel = suggestion.channel,
                matchType = suggestion.matchType,
                score = suggestion.score,
                onClick = SuggestedChannelSelectAction(onChannelSelected, suggestion)
            )
        }
    }
}
