/*
 * Turns a list index into a content type by applying the given function to the suggestion at that
 * index. An out-of-range index throws.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestionContentTypeAt(
    private val contentType: (SuggestSimilarChannelsUseCase.ChannelSuggestion) -> Any?,
    private val items: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
