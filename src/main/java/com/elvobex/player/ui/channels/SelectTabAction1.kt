/*
 * Action that selects a tab by writing its fixed index into the shared selected-tab state.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.MutableIntState

internal class SelectTabAction1(
    private val index: Int,
    private val selectedTabIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Compose redraws whatever reads this state.
        selectedTabIndex.intValue = index
    }
}
