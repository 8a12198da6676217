/*
 * Adapts a plain click callback to an Offset handler, ignoring the position.
 */
package com.elvobex.player.ui.epg

import androidx.compose.ui.geometry.Offset

internal class ProgramCardOffsetHandler(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onClick()
    }
}
