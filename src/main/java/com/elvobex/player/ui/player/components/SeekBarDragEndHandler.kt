/*
 * Finishes a seek-bar drag: it clears the shared dragging flag, turns the shared drag progress
 * into a target position, then seeks there directly or through repeated step callbacks.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SeekBarDragEndHandler(
    private val duration: Long,
    private val onSeekTo: ((Long) -> Unit)?,
    private val pointerInputScope: PointerInputScope,
    private val isDraggingDelegate: MutableState<Boolean>,
    private val dragProgressDelegate: MutableState<Float>,
    private val position: Long,
    private val onSeekForward: () -> Unit,
    private val onSeekBackward: () -> Unit
) : () -> Unit {
    override fun invoke() {
        isDraggingDelegate.value = false
        // The fraction times duration is truncated toward zero by toLong.
        val target = (dragProgressDelegate.value * duration).toLong()
        if (onSeekTo != null) {
            onSeekTo(target)
        } else {
            // Without a direct seek callback, step in 10-second increments (at least one step)
            if (target > position) {
                // For example, fraction 0.5 of duration 60_000 targets 30_000, and from position
                // 5_000 that is 25_000 / 10_000 = 2 forward steps.
                repeat(((target - position) / 10_000).toInt().coerceAtLeast(1)) { onSeekForward() }
            } else {
                repeat(((position - target) / 10_000).toInt().coerceAtLeast(1)) { onSeekBackward() }
            }
        }
    }
}
