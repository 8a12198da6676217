/*
 * Tap handler that calls onDismiss on any tap and ignores where it landed.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal class ChannelListOverlayTapDismiss(
    private val onDismiss: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onDismiss()
    }
}
