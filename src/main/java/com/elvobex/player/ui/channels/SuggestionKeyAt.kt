/*
 * Turns a list index into an item key by applying the key function to the suggestion at that
 * index. This gives the lazy list a stable identity for each row.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestionKeyAt(
    private val key: (SuggestSimilarChannelsUseCase.ChannelSuggestion) -> Any,
    private val items: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
