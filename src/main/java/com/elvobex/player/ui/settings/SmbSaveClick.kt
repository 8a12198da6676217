/*
 * Function object built from the dialog's field states that, when invoked, clears focus and then
 * hands the current field values to onSave.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

// Save action of the SMB dialog; an empty name falls back to the host.
internal class SmbSaveClick(
    private val focusManager: FocusManager,
    private val onSave: (String, String, Int, String, String, String?, String?, String?) -> Unit,
    private val nameState: MutableState<String>,
    private val hostState: MutableState<String>,
    private val portState: MutableState<String>,
    private val shareNameState: MutableState<String>,
    private val pathState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val domainState: MutableState<String>,
) : () -> Unit {
    override operator fun invoke() {
        // This runs first, so focus is dropped before onSave is called.
        focusManager.clearFocus()
        // Arguments are positional and must match onSave's parameter order. An empty port, or one
        // too large for Int such as "99999999999", becomes 445. Share name and path are passed
        // even when empty. A username of "" becomes null, while "guest" is passed as is.
        onSave(
            nameState.value.ifEmpty { hostState.value },
            hostState.value,
            portState.value.toIntOrNull() ?: 445,
            shareNameState.value,
            pathState.value,
            usernameState.value.ifEmpty { null },
            passwordState.value.ifEmpty { null },
            domainState.value.ifEmpty { null },
        )
    }
}
