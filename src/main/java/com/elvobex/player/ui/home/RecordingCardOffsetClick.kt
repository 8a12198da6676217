/*
 * Adapts a no-argument click callback to an Offset listener, ignoring the offset.
 */
package com.elvobex.player.ui.home

import androidx.compose.ui.geometry.Offset

internal class RecordingCardOffsetClick(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
