/*
 * Stores each edit of the URL and clears its error, so a message from the last failed save goes
 * away.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

/** Actualiza la URL y borra su error. */
internal class AddSourceUrlChange(
    private val urlState: MutableState<String>,
    private val urlErrorState: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(v: String) {
        urlState.value = v
        urlErrorState.value = null
    }
}
