/*
 * Content-type function that returns null for every suggestion, so all suggestion rows fall into
 * one content type and can reuse each other's layout.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal object SuggestionDefaultContentType : (SuggestSimilarChannelsUseCase.ChannelSuggestion) -> Any? {
    override fun invoke(suggestion: SuggestSimilarChannelsUseCase.ChannelSuggestion): Nothing? = null
}
