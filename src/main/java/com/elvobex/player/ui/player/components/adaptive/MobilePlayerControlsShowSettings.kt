/*
 * Runs the interaction callback first, then the show-settings callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsShowSettings(
    private val onInteraction: () -> Unit,
    private val onShowSettings: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onShowSettings()
    }
}
