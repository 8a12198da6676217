/*
 * Function object holding the dialog's field states that, when invoked, clears focus and then
 * passes the current connection values to onTestConnection.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

// Test-connection action of the SMB dialog; empty optional fields are passed as null.
internal class SmbTestConnectionClick(
    private val focusManager: FocusManager,
    private val onTestConnection: (String, Int, String, String, String?, String?, String?) -> Unit,
    private val hostState: MutableState<String>,
    private val portState: MutableState<String>,
    private val shareNameState: MutableState<String>,
    private val pathState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val domainState: MutableState<String>,
) : () -> Unit {
    override operator fun invoke() {
        // Clearing happens before the callback, in the same order as the save action.
        focusManager.clearFocus()
        // Same argument mapping as save, without a name. The port falls back to 445 when it is
        // empty or does not fit an Int, and share name and path go through even when empty.
        onTestConnection(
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
