package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

/** Tap handler that dismisses the overlay wherever the tap lands. */
internal class DismissOnOffsetTap(private val onDismiss: () -> Unit) : (Offset) -> Unit {
    /**
     * The offset is unused, and onDismiss runs once per detected tap.
     */
    override fun invoke(offset: Offset) {
        onDismiss()
    }
}
