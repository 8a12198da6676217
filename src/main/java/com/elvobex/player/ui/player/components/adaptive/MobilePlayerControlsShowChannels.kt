/*
 * Runs the interaction callback first, then the show-channels callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsShowChannels(
    private val onInteraction: () -> Unit,
    private val onShowChannels: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onShowChannels()
    }
}
