/*
 * Runs the interaction callback first, then the show-EPG callback, from one no-argument function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsShowEpg(
    private val onInteraction: () -> Unit,
    private val onShowEpg: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onShowEpg()
    }
}
