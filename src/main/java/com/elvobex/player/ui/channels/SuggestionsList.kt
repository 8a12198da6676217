/*
 * Fills a TV lazy list with one row per channel suggestion. It joins the key, content-type and
 * row-content helpers over one shared list, the same way the plain channel list does.
 */
package com.elvobex.player.ui.channels

import androidx.tv.foundation.lazy.list.TvLazyListScope

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestionsList(
    private val suggestedChannels: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
    private val onChannelSelected: (Channel) -> Unit,
) : (TvLazyListScope) -> Unit {
    override fun invoke(p1: TvLazyListScope) {
        // Keys are channel ids, so a channel suggested twice would produce duplicate keys, which
        // lazy lists do not allow. Count and both lookups use suggestedChannels, which keeps
        // indices in range.
        p1.items(
            count = suggestedChannels.size,
            key = SuggestionKeyAt(SuggestionIdKey, suggestedChannels),
            contentType = SuggestionContentTypeAt(SuggestionDefaultContentType, suggestedChannels),
            itemContent = { index -> SuggestionItemContent(suggestedChannels, onChannelSelected)(this, index) },
        )
    }
}
