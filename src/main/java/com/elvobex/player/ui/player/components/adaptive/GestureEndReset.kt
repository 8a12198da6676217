/*
 * Sets the shared volume, brightness and seek indicator states back to null in one call, so all
 * three are cleared together.
 */
package com.elvobex.player.ui.player.components.adaptive

import androidx.compose.runtime.MutableState

internal class GestureEndReset(
    private val volumeIndicator: MutableState<Int?>,
    private val brightnessIndicator: MutableState<Int?>,
    private val seekIndicator: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        volumeIndicator.value = null
        brightnessIndicator.value = null
        seekIndicator.value = null
    }
}
