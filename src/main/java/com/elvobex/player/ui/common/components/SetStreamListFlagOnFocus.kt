package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * OnFocusChanged callback that sets the isInStreamList flag when the
 * element gains focus.
 */
private class SetStreamListFlagOnFocus(
    private val isInStreamList: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Losing focus leaves the flag unchanged; only gaining focus here sets it.
        if (focusState.hasFocus) {
            isInStreamList.value = true
        }
    }
}
