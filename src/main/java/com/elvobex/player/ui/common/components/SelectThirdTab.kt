package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

/**
 * onClick handler for the third tab button.
 * Sets the selected tab to index 2, then optionally triggers suggested stream loading.
 */
internal class SelectThirdTab(
    private val onLoadSuggestedStreams: (() -> Unit)?,
    private val selectedTab: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The tab switches first, so loading runs with index 2 already set; a null callback only
        // switches.
        selectedTab.value = 2
        onLoadSuggestedStreams?.invoke()
    }
}
