/*
 * Tap handler that passes every tap to onDismiss, whatever its offset.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal class SubtitleSelectorScrimTouch(
    private val onDismiss: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onDismiss()
    }
}
