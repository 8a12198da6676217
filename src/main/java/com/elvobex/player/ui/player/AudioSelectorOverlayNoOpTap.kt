package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

/**
 * Tap handler that ignores the tap offset and does nothing.
 */
internal object AudioSelectorOverlayNoOpTap : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) = Unit
}
