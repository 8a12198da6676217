package com.elvobex.player.ui.channels

import androidx.compose.ui.geometry.Offset

/** Named [Function1] for a tap handler that ignores the offset param. */
private class OffsetClick(
    private val onClick: () -> Unit,
) : Function1<Offset, Unit> {
    /**
     * Tap position is dropped; the callback only learns a tap happened.
     */
    override fun invoke(offset: Offset) {
        onClick()
    }
}
