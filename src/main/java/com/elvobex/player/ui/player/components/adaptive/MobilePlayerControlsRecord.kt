/*
 * Runs the interaction callback first, then the record callback, from one no-argument function.
 */
package com.elvobex.player.ui.player.components.adaptive

internal class MobilePlayerControlsRecord(
    private val onInteraction: () -> Unit,
    private val onRecord: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onInteraction()
        onRecord()
    }
}
