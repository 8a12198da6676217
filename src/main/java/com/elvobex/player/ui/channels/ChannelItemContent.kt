package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.domain.model.Channel

internal class ChannelItemContent(
    private val items: List<Channel>,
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
            // Scope bits follow the same scheme as the index bits: 4 means changed, 2 means
            // unchanged, and both apply only when the caller left them unset.
            p4 and 14 == 0 -> p4 or if (p3.changed(p1)) 4 else 2
            else -> p4
        }.let {
            when {
                p4 and 112 == 0 -> it or if (p3.changed(p2)) 32 else 16
                else -> it
            }.let {
                when {
                    // The row is rebuilt unless both arguments are unchanged and the composer is
                    // skipping.
                    it and 731 != 146 || !p3.skipping -> {
                        val channel = items[p2]
                        // The group key must stay constant so the card's state lines up across
                        // compositions.
                        p3.startReplaceGroup(-1028443299)
                        ChannelSelectionCard(channel, ChannelSelected(onChannelSelected, channel), p3, 8)
                        p3.endReplaceGroup()
                    }

                    else -> p3.skipToGroupEnd()
                }
            }
        }
    }
}
