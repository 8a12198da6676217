/*
 * Tap handler for a touch audio track row that calls onClick on any tap.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal class AudioTrackTouchTap(
    private val onClick: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        onClick()
    }
}
