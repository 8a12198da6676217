/*
 * Copies each focus change's isFocused flag into a shared boolean state, so readers recompose when
 * focus enters or leaves.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class CategoryEditorNameFocusListener(
    private val nameFocused: MutableState<Boolean>,
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        nameFocused.value = focusState.isFocused
    }

}
