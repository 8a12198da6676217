/*
 * Draws the suggestion at an index as a SuggestedChannelCard that shows the channel with its match
 * type and score. Selecting the card passes only the channel to onChannelSelected.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestionItemContent(
    private val items: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
    private val onChannelSelected: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The lazy list counts the same suggestion list, so its indices stay within items.
        val suggestion = items[index]
        SuggestedChannelCard(
            suggestion.channel,
            suggestion.matchType,
            suggestion.score,
            SuggestionSelected(onChannelSelected, suggestion),
        )
    }
}
