package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

// Stores the typed password and clears its validation error.
internal class PasswordChanged(
    private val password: MutableState<String>,
    private val passwordError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        password.value = it
        // Every edit drops the old error, even when the new password stays invalid.
        passwordError.value = null
    }
}
