/*
 * Called once per drag event with the pointer change and the movement since the last event,
 * splitting the screen width into thirds. The when branches are checked in order, so a mostly
 * vertical drag on an outer third never reaches the seek branch, and vertical drags in the middle
 * third do nothing.
 */
package com.elvobex.player.ui.player

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

// Drag handler: vertical drags adjust brightness on the left third and volume on the right third,
// horizontal drags seek during VOD playback
class PlayerScreenDragGesture(
    private val scope: PointerInputScope,
    private val adjustBrightness: (Float) -> Unit,
    private val adjustVolume: (Float) -> Unit,
    private val viewModel: PlayerViewModel,
    private val uiStateDelegate: State<PlayerUiState>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        val width = scope.size.width.toFloat()
        when {
            // For width 900, this branch needs x below 300 and the right one x above 600; a delta
            // of (2, -8) is vertical, passes the 5 px threshold and moves up.
            change.position.x < width / 3 && abs(dragAmount.y) > abs(dragAmount.x) -> {
                if (abs(dragAmount.y) > 5f) {
                    // Screen y grows downward, so a negative delta means dragging up, which raises
                    // the level by 0.05.
                    val direction = if (dragAmount.y < 0) 0.05f else -0.05f
                    adjustBrightness(direction)
                }
            }
            change.position.x > width * 2 / 3 && abs(dragAmount.y) > abs(dragAmount.x) -> {
                if (abs(dragAmount.y) > 5f) {
                    val direction = if (dragAmount.y < 0) 0.05f else -0.05f
                    adjustVolume(direction)
                }
            }
            uiStateDelegate.value.isVodPlayback && abs(dragAmount.x) > abs(dragAmount.y) -> {
                // Each event moving more than 20 px sideways triggers one seek, so a swipe
                // delivered as several events seeks several times; smaller deltas are ignored.
                if (dragAmount.x > 20) {
                    viewModel.seekForward()
                } else if (dragAmount.x < -20) {
                    viewModel.seekBackward()
                }
            }
        }
    }
}
