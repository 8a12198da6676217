package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

/**
 * onClick handler for the first tab button.
 */
internal class SelectFirstTab(
    private val selectedTab: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Only switches the tab; no refresh or load callback runs.
        selectedTab.value = 0
    }
}
