/*
 * Adapts a no-argument click callback to an Offset handler, dropping the offset.
 */
package com.elvobex.player.ui.settings

import androidx.compose.ui.geometry.Offset

internal class OptionButtonOffsetClick(
    private val onClick: () -> Unit
) : ((Offset) -> Unit) {
    override fun invoke(it: Offset) {
        onClick()
    }
}
