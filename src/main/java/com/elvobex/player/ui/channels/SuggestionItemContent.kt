package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

internal class SuggestionItemContent(
    private val items: List<SuggestSimilarChannelsUseCase.ChannelSuggestion>,
    private val onChannelSelected: (Channel) -> Unit,
) : (TvLazyListItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: TvLazyListItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        // Skip the item when neither the scope nor the index has changed.
        when {
            // The low three bits describe the scope. When the caller left them unset, 4 marks the
            // scope changed and 2 marks it unchanged.
            p4 and 14 == 0 -> p4 or if (p3.changed(p1)) 4 else 2
            else -> p4
        }.let {
            when {
                // Bits 16 and 32 do the same for the index. With p4 = 0 and nothing changed, the
                // flags become 2 | 16 = 18.
                p4 and 112 == 0 -> it or if (p3.changed(p2)) 32 else 16
                else -> it
            }.let {
                when {
                    // Recompose unless both arguments are flagged unchanged, or whenever the
                    // composer is not skipping.
                    it and 731 != 146 || !p3.skipping -> {
                        // Skipped rows never read items.
                        val suggestion = items[p2]
                        // This group key must stay fixed across compositions so the card's
                        // remembered state lines up.
                        p3.startReplaceGroup(-1030856897)
                        SuggestedChannelCard(
                            suggestion.channel,
                            suggestion.matchType,
                            suggestion.score,
                            SuggestionSelected(onChannelSelected, suggestion),
                            p3,
                            8,
                        )
                        p3.endReplaceGroup()
                    }

                    else -> p3.skipToGroupEnd()
                }
            }
        }
    }
}
