/*
 * Adapts a no-argument click callback into a handler that takes an Offset, which it ignores.
 */
package com.elvobex.player.ui.channels

import androidx.compose.ui.geometry.Offset

internal class ChannelCardPress(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        onClick()
    }
}
