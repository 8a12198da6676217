/*
 * Adapts a no-argument click handler to an Offset callback, ignoring the position it receives.
 */
package com.elvobex.player.ui.settings

import androidx.compose.ui.geometry.Offset

internal class CardIconButtonOffsetAction(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        this.onClick.invoke()
    }
}
