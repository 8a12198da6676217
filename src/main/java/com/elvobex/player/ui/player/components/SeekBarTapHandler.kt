/*
 * Seeks from a single tap on the seek bar, converting the tap's x position into a fraction of the
 * bar width and then into a target within duration, without touching any drag state.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SeekBarTapHandler(
    private val pointerInputScope: PointerInputScope,
    private val duration: Long,
    private val onSeekTo: ((Long) -> Unit)?,
    private val position: Long,
    private val onSeekForward: () -> Unit,
    private val onSeekBackward: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val tapProgress = (offset.x / pointerInputScope.size.width).coerceIn(0f, 1f)
        val target = (tapProgress * duration).toLong()
        if (onSeekTo != null) {
            onSeekTo(target)
        } else {
            // Without a direct seek callback, step in 10-second increments (at least one step)
            if (target > position) {
                repeat(((target - position) / 10_000).toInt().coerceAtLeast(1)) { onSeekForward() }
            } else {
                // For example, fraction 0.25 of duration 80_000 targets 20_000, and from position
                // 45_000 that is 25_000 / 10_000 = 2 backward steps.
                repeat(((position - target) / 10_000).toInt().coerceAtLeast(1)) { onSeekBackward() }
            }
        }
    }
}
