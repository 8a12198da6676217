/*
 * Runs the interaction callback first, then the seek-forward callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsSeekForward(
    private val onInteraction: () -> Unit,
    private val onSeekForward: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onSeekForward()
    }
}
