/*
 * Takes a suggestion's channel id as its list key, so suggestions for one channel get equal keys.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal object SuggestedChannelIdKey : (SuggestSimilarChannelsUseCase.ChannelSuggestion) -> Any {
    override fun invoke(suggestion: SuggestSimilarChannelsUseCase.ChannelSuggestion): Any = suggestion.channel.id
}
