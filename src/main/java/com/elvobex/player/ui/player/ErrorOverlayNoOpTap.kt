package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

// Tap handler that does nothing
object ErrorOverlayNoOpTap : (Offset) -> Unit {
    /**
     * Ignores the tap position and does nothing, leaving the overlay open.
     */
    override fun invoke(offset: Offset) {}
}
