/*
 * Fits a no-argument selection callback to the (Offset) -> Unit function type, calling it each
 * time it is invoked.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

internal class SearchStreamToggle(
    private val onToggleSelection: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onToggleSelection()
    }
}
