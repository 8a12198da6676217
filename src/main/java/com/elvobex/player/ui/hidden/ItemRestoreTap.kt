/*
 * Wraps a restore callback as a tap handler that ignores the tap position.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

private class ItemRestoreTap(
    private val onRestore: () -> Unit
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onRestore()
    }
}
