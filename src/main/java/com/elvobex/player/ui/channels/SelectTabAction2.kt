/*
 * Action that writes its fixed tab index into the shared selected-tab state, so readers of that
 * state redraw.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.MutableIntState

internal class SelectTabAction2(
    private val index: Int,
    private val selectedTabIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.intValue = index
    }
}
