/*
 * Offset handler that does nothing, for places where a tap must be accepted but ignored.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

private object NoOpOffsetClick : (Offset) -> Unit {
    override fun invoke(p1: Offset) = Unit
}
