/*
 * Wraps the stop-and-exit callback as a no-argument action object.
 */
package com.elvobex.player.ui.common.components

internal class RecordingExitStopAction(private val onStopAndExit: () -> Unit) : Function0<Unit> {
    override fun invoke() = onStopAndExit()
}
