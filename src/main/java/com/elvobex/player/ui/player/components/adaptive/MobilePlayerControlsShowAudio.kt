/*
 * Runs the interaction callback first, then the show-audio callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsShowAudio(
    private val onInteraction: () -> Unit,
    private val onShowAudio: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onShowAudio()
    }
}
