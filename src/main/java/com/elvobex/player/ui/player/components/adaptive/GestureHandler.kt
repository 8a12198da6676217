/*
 * Turns each drag event into a brightness, volume or seek callback. The pointer's horizontal zone
 * and whichever axis of the drag step is larger decide which one. Every event first reports an
 * interaction, then reads the current width, so the zones follow any resize. Next to each callback
 * it writes a shared indicator state, and steps below the thresholds change nothing except the
 * interaction call.
 */
package com.elvobex.player.ui.player.components.adaptive

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class GestureHandler(
    private val onInteraction: () -> Unit,
    private val scope: PointerInputScope,
    private val onBrightnessUp: () -> Unit,
    private val onBrightnessDown: () -> Unit,
    private val onVolumeUp: () -> Unit,
    private val onVolumeDown: () -> Unit,
    private val onSeekForward: () -> Unit,
    private val onSeekBackward: () -> Unit,
    private val brightnessIndicator: MutableState<Int?>,
    private val volumeIndicator: MutableState<Int?>,
    private val seekIndicator: MutableState<String?>
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, delta: Offset) {
        // This runs before any threshold check, so even a tiny drag that triggers nothing still
        // counts as an interaction.
        onInteraction()
        val width = scope.size.width.toFloat()
        // Vertical drags: left third adjusts brightness, right third adjusts volume; horizontal drags seek
        when {
            // The side zones need a mostly vertical step; a mostly horizontal drag there falls
            // through to the seek branch, and equal axes match no branch.
            change.position.x < width / 3f && kotlin.math.abs(delta.y) > kotlin.math.abs(delta.x) -> {
                when {
                    // Screen y grows downward, so a negative delta.y is an upward drag; steps of
                    // 10 px or less either way are ignored.
                    delta.y < -10f -> {
                        onBrightnessUp()
                        // A null indicator counts as 50, so the first upward step shows 55 and a
                        // second shows 60; nothing here bounds the value.
                        brightnessIndicator.value = (brightnessIndicator.value ?: 50) + 5
                    }
                    delta.y > 10f -> {
                        onBrightnessDown()
                        brightnessIndicator.value = (brightnessIndicator.value ?: 50) - 5
                    }
                }
            }
            change.position.x > width * 2f / 3f && kotlin.math.abs(delta.y) > kotlin.math.abs(delta.x) -> {
                when {
                    delta.y < -10f -> {
                        onVolumeUp()
                        volumeIndicator.value = (volumeIndicator.value ?: 50) + 5
                    }
                    delta.y > 10f -> {
                        onVolumeDown()
                        volumeIndicator.value = (volumeIndicator.value ?: 50) - 5
                    }
                }
            }
            // Seeking needs a larger step (over 20 px) than brightness or volume (over 10 px);
            // mostly vertical drags in the middle third reach no branch.
            kotlin.math.abs(delta.x) > kotlin.math.abs(delta.y) -> {
                if (delta.x > 20f) {
                    onSeekForward()
                    // The label is fixed text and does not add up over repeated steps, unlike the
                    // numeric indicators.
                    seekIndicator.value = "+10s"
                } else if (delta.x < -20f) {
                    onSeekBackward()
                    seekIndicator.value = "-10s"
                }
            }
        }
    }
}
