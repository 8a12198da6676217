/*
 * Runs the interaction callback and then the picture-in-picture callback, always in that order.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsEnterPip(
    private val onInteraction: () -> Unit,
    private val onEnterPip: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onEnterPip()
    }
}
