/*
 * Function object that writes each new path text unchanged into the shared MutableState.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class SmbPathChanged(
    private val pathState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        pathState.value = it
    }
}
