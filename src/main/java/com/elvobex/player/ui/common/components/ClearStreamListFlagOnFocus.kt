package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * OnFocusChanged callback that clears the isInStreamList flag when the
 * element gains focus.
 */
private class ClearStreamListFlagOnFocus(
    private val isInStreamList: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Losing focus leaves the flag unchanged; only gaining focus here resets it.
        if (focusState.hasFocus) {
            isInStreamList.value = false
        }
    }
}
