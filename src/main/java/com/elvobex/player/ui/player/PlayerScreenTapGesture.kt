package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Tap handler: seeks back on the left third, forward on the right third, toggles playback in the middle
class PlayerScreenTapGesture(
    private val scope: PointerInputScope,
    private val viewModel: PlayerViewModel
) : (Offset) -> Unit {
    override fun invoke(tapOffset: Offset) {
        val width = scope.size.width.toFloat()
        when {
            // On a 900 px wide view, x below 300 seeks back and x above 600 seeks forward.
            tapOffset.x < width / 3 -> viewModel.seekBackward()
            tapOffset.x > width * 2 / 3 -> viewModel.seekForward()
            else -> viewModel.togglePlayPause()
        }
    }
}
