/*
 * Runs the interaction callback first, then the show-subtitles callback, from one no-argument
 * function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsShowSubtitles(
    private val onInteraction: () -> Unit,
    private val onShowSubtitles: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onShowSubtitles()
    }
}
