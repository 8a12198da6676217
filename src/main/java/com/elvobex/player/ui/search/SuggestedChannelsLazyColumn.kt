/*
 * Renders suggested channels as SuggestedChannelCard rows in a Compose LazyListScope, showing each
 * suggestion's match type and score; a tap passes only the suggestion's Channel, not the whole
 * ChannelSuggestion, to onChannelSelected.
 */
package com.elvobex.player.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestedChannelsLazyColumn(
    private val suggestedChannels: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
    private val onChannelSelected: (Channel) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        val suggestedChannels = suggestedChannels
        val onChannelSelected = onChannelSelected
        // Keys come from the wrapped channel's id, so a channel may appear in only one suggestion;
        // a null contentType puts every row in one reuse pool.
        LazyColumn.items(
            count = suggestedChannels.size,
            key = { index -> suggestedChannels[index].channel.id },
            contentType = { null }
        ) { index ->
            val suggestion = suggestedChannels[index]
            SuggestedChannelCard(
                channel = suggestion.channel,
                matchType = suggestion.matchType,
                score = suggestion.score,
                onClick = { onChannelSelected(suggestion.channel) }
            )
        }
    }
}
