/*
 * Function object that writes every new password text unchanged into the shared MutableState.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class SmbPasswordChanged(
    private val passwordState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        passwordState.value = it
    }
}
