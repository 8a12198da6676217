/*
 * Exposes the continue-in-background callback as a no-argument action object.
 */
package com.elvobex.player.ui.common.components

internal class RecordingExitBackgroundAction(
    private val onContinueInBackground: () -> Unit
) : Function0<Unit> {
    override fun invoke() = onContinueInBackground()
}
