/*
 * Draws one channel card in a row that restores focus, and records which card last held focus.
 * Each card keeps a remembered FocusRequester. Gaining focus writes the card's index into the
 * shared lastFocusedIndex, and an effect keyed on the shared isRowFocused flag refocuses the
 * matching card when the row becomes focused.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Channel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

class ContentRowItem(
    private val items: List<ChannelCardData>,
    private val onChannelLongClick: ((Channel) -> Unit)?,
    private val lastFocusedIndex: MutableIntState,
    private val showQualityBadge: Boolean,
    private val showFavoriteBadge: Boolean,
    private val showLiveBadge: Boolean,
    private val showStreamCount: Boolean,
    private val onChannelClick: (Channel) -> Unit,
    private val isRowFocused: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
    ) {
        val channelData = items[index]
        // Remembered so recomposition keeps the same requester that the modifier attached and the
        // effect later calls.
        val channelFocusRequester = remember { FocusRequester() }
        // A null callback stays null, so the card gets no long-click handler; otherwise the
        // callback is bound to this card's channel.
        val onLongClick = onChannelLongClick?.let { callback -> { callback(channelData.channel) } }
        ChannelCard(
            channelData,
            { onChannelClick(channelData.channel) },
            onLongClick,
            Modifier.focusRequester(channelFocusRequester).onFocusChanged {
                if (it.isFocused) {
                    // For example, focusing the third card stores 2, so that card is the one
                    // refocused when the row regains focus.
                    lastFocusedIndex.intValue = index
                }
            },
            showQualityBadge = showQualityBadge,
            showFavoriteBadge = showFavoriteBadge,
            showLiveBadge = showLiveBadge,
            showStreamCount = showStreamCount,
        )
        // Restore focus to the last focused card when the row regains focus.
        LaunchedEffect(isRowFocused.value) {
            // Runs when the card enters composition and whenever the row's focus changes, after the
            // requester is attached by the modifier above.
            if (index == lastFocusedIndex.intValue && isRowFocused.value) {
                channelFocusRequester.requestFocus()
            }
        }
    }
}
