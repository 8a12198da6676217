/*
 * Key function that uses the suggested channel's id, so a suggestion row keeps its identity when
 * the list reorders.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal object SuggestionIdKey : (SuggestSimilarChannelsUseCase.ChannelSuggestion) -> Any {
    override fun invoke(suggestion: SuggestSimilarChannelsUseCase.ChannelSuggestion) = suggestion.channel.id
}
