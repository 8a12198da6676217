/*
 * Ends a seek-bar drag without seeking: it clears the dragging flag and resets drag progress to
 * the progress supplied at construction.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.runtime.MutableState

internal class SeekBarDragCancelHandler(
    private val progress: Float,
    private val isDraggingDelegate: MutableState<Boolean>,
    private val dragProgressDelegate: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        isDraggingDelegate.value = false
        dragProgressDelegate.value = progress
    }
}
