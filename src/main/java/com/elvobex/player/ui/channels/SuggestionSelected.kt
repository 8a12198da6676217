/*
 * Binds one suggestion to the selection callback as a no-argument action. Only the suggestion's
 * channel is passed on, so its match type and score are not forwarded.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestionSelected(
    private val onChannelSelected: (Channel) -> Unit,
    private val suggestion: SuggestSimilarChannelsUseCase.ChannelSuggestion,
) : () -> Unit {
    override fun invoke() = onChannelSelected(suggestion.channel)
}
