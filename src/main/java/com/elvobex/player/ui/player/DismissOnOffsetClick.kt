/*
 * Adapts a dismiss callback to an offset handler, so any tap position triggers dismissal.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

private class DismissOnOffsetClick(
    private val onDismiss: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onDismiss()
    }
}
