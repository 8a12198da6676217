/*
 * Stores each typed name in the shared state and clears its error, so a message left by a failed
 * save disappears.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

/** Actualiza el nombre y borra su error. */
internal class AddSourceNameChange(
    private val nameState: MutableState<String>,
    private val nameErrorState: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        nameState.value = newName
        nameErrorState.value = null
    }
}
