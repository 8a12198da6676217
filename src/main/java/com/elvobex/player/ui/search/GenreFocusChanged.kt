/*
 * Focus listener that copies whether the element is focused into shared mutable state, which
 * recomposes code that reads it.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class GenreFocusChanged(
    private val isFocused: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        isFocused.value = focusState.isFocused
    }
}
