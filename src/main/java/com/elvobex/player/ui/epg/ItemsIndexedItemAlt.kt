/*
 * Builds the content for each index of a lazy channel list that can sit after a favorites count
 * given by favoritesCount. Each index reads its item and passes the channel, programs, shared time
 * window, scroll state and callbacks to EpgChannelRow. hasPrograms is true only when the item has
 * programs. The item list is captured when the lambda is built, so indexes must fall within it.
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
 * The focus requester goes to index 0 only when favoritesCount is 0. With 3 favorites, index 0
 * also gets null. Clicks go through OtherChannelRowClick, which is bound to this row's channel.
 */
internal fun itemsIndexedItemAlt(
    items: List<EpgChannelWithPrograms>,
    favoritesCount: Int,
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
    val isFirst = index == 0 && favoritesCount == 0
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
        onChannelClick = OtherChannelRowClick(onChannelClick, channelWithPrograms),
        onProgramClick = onProgramClick,
        onNeedMorePrograms = onNeedMorePrograms
    )
}
