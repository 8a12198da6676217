package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

/**
 * onClick handler for the second tab button.
 * Sets the selected tab to index 1, then optionally triggers stream refresh.
 */
internal class SelectSecondTab(
    private val onRefreshAvailableStreams: (() -> Unit)?,
    private val selectedTab: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The tab switches first, so the refresh runs with index 1 already set; a null callback
        // only switches.
        selectedTab.value = 1
        onRefreshAvailableStreams?.invoke()
    }
}
