package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

// Stores the typed username and clears its validation error.
internal class UsernameChanged(
    private val username: MutableState<String>,
    private val usernameError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        username.value = it
        // Every edit drops the old error, even when the new text stays invalid.
        usernameError.value = null
    }
}
