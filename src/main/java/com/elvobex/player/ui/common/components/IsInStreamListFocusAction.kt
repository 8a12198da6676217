/*
 * Focus handler that clears the stream-list flag when this element or a child gains focus; losing
 * focus leaves the flag untouched.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Extracted from ChannelStreamsDialog. */
internal class IsInStreamListFocusAction(private val isInStreamList: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.hasFocus) {
            isInStreamList.value = false
        }
    }
}
