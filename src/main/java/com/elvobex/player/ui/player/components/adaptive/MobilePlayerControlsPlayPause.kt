/*
 * Runs the interaction callback first, then the play/pause callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsPlayPause(
    private val onInteraction: () -> Unit,
    private val onPlayPause: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onPlayPause()
    }
}
