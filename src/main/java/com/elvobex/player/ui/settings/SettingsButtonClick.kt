/*
 * Adapts a plain click action to an Offset callback, ignoring the position passed in.
 */
package com.elvobex.player.ui.settings

import androidx.compose.ui.geometry.Offset

internal class SettingsButtonClick(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
