package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

// Tap handler that dismisses the stream info overlay
class StreamInfoOverlayDismissOnTap(
    private val onDismiss: () -> Unit
) : (Offset) -> Unit {
    /**
     * The tap position is ignored; a tap anywhere dismisses the overlay.
     */
    override fun invoke(offset: Offset) {
        onDismiss()
    }
}
