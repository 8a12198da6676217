/*
 * Wraps a no-argument callback as a listener that takes a tap Offset and ignores it.
 */
package com.elvobex.player.ui.player.components.adaptive

import androidx.compose.ui.geometry.Offset

internal class DoubleTapInteraction(
    private val onInteraction: () -> Unit
) : Function1<Offset, Unit> {
    override fun invoke(it: Offset) {
        onInteraction()
    }
}
