package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

/**
 * Tap handler that calls onDismiss on any tap, whatever its offset.
 */
internal class AudioSelectorOverlayTapDismiss(
    private val onDismiss: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onDismiss()
    }
}
