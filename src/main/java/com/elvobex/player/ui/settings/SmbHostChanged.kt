/*
 * Function object that writes each new host text unchanged into the shared MutableState.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class SmbHostChanged(
    private val hostState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        hostState.value = it
    }
}
