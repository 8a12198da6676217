/*
 * Sends a double tap to one of three callbacks, using the pointer area's current width to split it
 * into vertical thirds.
 */
package com.elvobex.player.ui.player.components.adaptive

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DoubleTapZoneHandler(
    private val scope: PointerInputScope,
    private val onSeekBackward: () -> Unit,
    private val onSeekForward: () -> Unit,
    private val onPlayPause: () -> Unit
) : Function1<Offset, Unit> {
    override fun invoke(it: Offset) {
        val width = scope.size.width.toFloat()
        // Left third seeks back, right third seeks forward, middle toggles playback
        when {
            // Example: with a width of 900, the boundaries are 300 and 600, so x = 300 or x = 600
            // goes to play/pause because both comparisons are strict.
            it.x < width / 3f -> onSeekBackward()
            it.x > width * 2f / 3f -> onSeekForward()
            else -> onPlayPause()
        }
    }
}
