/*
 * Tap handler that ignores the touch offset and does nothing.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal object StreamInfoOverlayTouch : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
