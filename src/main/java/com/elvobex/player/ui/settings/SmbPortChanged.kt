/*
 * Function object that stores port text only when every character is a digit.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState

internal class SmbPortChanged(
    private val portState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        // An empty string passes, so the field can be cleared, while "44a" is dropped and the old
        // value stays.
        if (it.all { c -> c.isDigit() }) {
            portState.value = it
        }
    }
}
