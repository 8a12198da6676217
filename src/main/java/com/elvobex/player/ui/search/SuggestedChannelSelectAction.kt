/*
 * Click action bound to one suggestion at construction; each invocation passes that suggestion's
 * channel to the selection callback.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestedChannelSelectAction(
    private val onChannelSelected: (Channel) -> Unit,
    private val suggestion: SuggestSimilarChannelsUseCase.ChannelSuggestion
) : () -> Unit {
    override fun invoke() = onChannelSelected(suggestion.channel)
}
