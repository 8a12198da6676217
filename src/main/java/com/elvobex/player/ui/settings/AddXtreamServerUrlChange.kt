package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

/** Actualiza la URL del servidor y borra su error. */
internal class AddXtreamServerUrlChange(
    private val serverUrlState: MutableState<String>,
    private val serverUrlErrorState: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(newUrl: String) {
        // Any edit clears the error; the server URL is checked again only on save.
        serverUrlState.value = newUrl
        serverUrlErrorState.value = null
    }
}
