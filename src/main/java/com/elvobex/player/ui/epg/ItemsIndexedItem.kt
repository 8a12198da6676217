/*
 * Builds the content for each index of a lazy channel list. It reads the item at that index and
 * passes its channel and programs, the shared time window, the scroll state and the callbacks to
 * EpgChannelRow. Every row gets the same ScrollState and currentTimeOffsetPx. hasPrograms is true
 * only when the item's program list is non-empty. The item list is captured when the lambda is
 * built, so indexes must stay within it.
 */
package com.elvobex.player.ui.epg

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import java.time.ZonedDateTime

/**
 * Only index 0 receives firstChannelFocusRequester, and every other row gets null. Each row's
 * click is bound to its own channel through ChannelRowClick.
 */
internal fun itemsIndexedItem(
    items: List<EpgChannelWithPrograms>,
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    currentTime: ZonedDateTime,
    currentTimeOffsetPx: Float,
    scrollState: ScrollState,
    firstChannelFocusRequester: FocusRequester,
    onChannelFocused: () -> Unit,
    onProgramFocused: () -> Unit,
    onProgramClick: (EpgProgram) -> Unit,
    onNeedMorePrograms: () -> Unit,
    onChannelClick: (Channel) -> Unit
): @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
    val channelWithPrograms = items[index]
    val isFirst = index == 0
    val hasPrograms = channelWithPrograms.programs.isNotEmpty()
    EpgChannelRow(
        channel = channelWithPrograms.channel,
        programs = channelWithPrograms.programs,
        startTime = startTime,
        endTime = endTime,
        currentTime = currentTime,
        currentTimeOffsetPx = currentTimeOffsetPx,
        scrollState = scrollState,
        firstChannelFocusRequester = if (isFirst) firstChannelFocusRequester else null,
        hasPrograms = hasPrograms,
        onChannelFocused = onChannelFocused,
        onProgramFocused = onProgramFocused,
        onChannelClick = ChannelRowClick(onChannelClick, channelWithPrograms),
        onProgramClick = onProgramClick,
        onNeedMorePrograms = onNeedMorePrograms
    )
}
