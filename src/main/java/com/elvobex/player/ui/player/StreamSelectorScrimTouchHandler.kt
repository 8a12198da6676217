/*
 * Tap handler that calls onDismiss on every tap, wherever the touch landed.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal class StreamSelectorScrimTouchHandler(
    private val onDismiss: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onDismiss()
    }
}
