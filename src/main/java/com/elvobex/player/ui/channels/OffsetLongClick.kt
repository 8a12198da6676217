package com.elvobex.player.ui.channels

import androidx.compose.ui.geometry.Offset

/** Named [Function1] for a long-click handler that ignores the offset param. */
private class OffsetLongClick(
    private val onLongClick: () -> Unit,
) : Function1<Offset, Unit> {
    /**
     * Press position is dropped; the callback only learns a long-press happened.
     */
    override fun invoke(offset: Offset) {
        onLongClick()
    }
}
