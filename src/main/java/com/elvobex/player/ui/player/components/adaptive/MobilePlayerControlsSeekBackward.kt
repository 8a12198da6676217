/*
 * Runs the interaction callback first, then the seek-backward callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsSeekBackward(
    private val onInteraction: () -> Unit,
    private val onSeekBackward: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onSeekBackward()
    }
}
