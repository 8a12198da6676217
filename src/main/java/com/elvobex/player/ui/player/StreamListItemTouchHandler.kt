/*
 * Tap handler that ignores where the touch landed and runs the onSelect callback on every tap.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal class StreamListItemTouchHandler(
    private val onSelect: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onSelect()
    }
}
