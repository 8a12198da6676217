package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

/**
 * Private tap handler that calls onDismiss on every tap and ignores the offset.
 */
private class AudioSelectorOverlayTapDismissNested(
    private val onDismiss: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onDismiss()
    }
}
