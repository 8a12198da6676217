/*
 * A tap handler that ignores where the tap landed and only runs the toggle.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.ui.geometry.Offset

internal class VodGroupTapHandler(
    private val onToggleSelection: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onToggleSelection()
    }
}
