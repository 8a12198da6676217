/*
 * Runs the interaction callback first, then the show-streams callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsShowStreams(
    private val onInteraction: () -> Unit,
    private val onShowStreams: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onShowStreams()
    }
}
