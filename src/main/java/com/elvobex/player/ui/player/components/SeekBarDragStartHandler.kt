/*
 * Begins a seek-bar drag: it raises the shared dragging flag and sets drag progress from where the
 * press started, before any move events arrive.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SeekBarDragStartHandler(
    private val pointerInputScope: PointerInputScope,
    private val isDraggingDelegate: MutableState<Boolean>,
    private val dragProgressDelegate: MutableState<Float>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        isDraggingDelegate.value = true
        // For example, x 450 on width 300 clamps to 1.
        val progress = (offset.x / pointerInputScope.size.width)
            .coerceIn(0f, 1f)
        dragProgressDelegate.value = progress
    }
}
