/*
 * Updates the shared drag progress as the pointer moves, consuming each change so other handlers
 * treat it as handled.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SeekBarDragMoveHandler(
    private val pointerInputScope: PointerInputScope,
    private val dragProgressDelegate: MutableState<Float>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        // For example, x 150 on width 300 gives 0.5, and x -20 clamps to 0.
        dragProgressDelegate.value = (change.position.x / pointerInputScope.size.width).coerceIn(0f, 1f)
    }
}
