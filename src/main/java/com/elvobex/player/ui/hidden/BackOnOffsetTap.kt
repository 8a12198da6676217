/*
 * Turns a no-argument back action into a tap callback that ignores the tap position.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

private class BackOnOffsetTap(
    private val onBack: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onBack()
    }
}
