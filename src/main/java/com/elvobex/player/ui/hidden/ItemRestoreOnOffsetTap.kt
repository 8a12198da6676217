/*
 * Turns a restore action into a tap callback that ignores the tap position.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

private class ItemRestoreOnOffsetTap(
    private val onRestore: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onRestore()
    }
}
