/*
 * Runs the interaction callback first, then the toggle-preferred callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsTogglePreferred(
    private val onInteraction: () -> Unit,
    private val onTogglePreferred: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onTogglePreferred()
    }
}
