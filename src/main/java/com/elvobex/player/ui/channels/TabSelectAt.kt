package com.elvobex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset

/** Named [Function1] for Tab `onClick`; updates the container-owned tab index. */
private class TabSelectAt(
    private val index: Int,
    private val selectedTabIndexState: MutableIntState,
) : Function1<Offset, Unit> {
    /**
     * The offset is ignored; any tap selects this tab by its fixed index.
     */
    override fun invoke(offset: Offset) {
        selectedTabIndexState.intValue = index
    }
}
