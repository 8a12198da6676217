/*
 * Adapts a no-argument restore callback into a tap handler that ignores the offset.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

private class VodGroupRestoreTap(
    private val onRestore: () -> Unit
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onRestore()
    }
}
