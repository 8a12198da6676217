/*
 * Scrolls the tab row for the current device type to the selected tab, clamping the target to at
 * most item 2.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.elvobex.player.ui.common.device.DeviceType

/** Extracted from ChannelStreamsDialog. */
internal suspend fun scrollToSelectedTab(
    deviceType: DeviceType,
    tvListState: TvLazyListState,
    listState: LazyListState,
    selectedTab: MutableState<Int>,
) {
    if (deviceType == DeviceType.TV) {
        // Tab 5 scrolls to item 2, while tab 1 scrolls to item 1.
        tvListState.scrollToItem(selectedTab.value.coerceAtMost(2))
    } else {
        // Same clamp as the TV branch, written as an if; negative indices pass through unchanged.
        listState.scrollToItem(if (selectedTab.value > 2) 2 else selectedTab.value)
    }
}
