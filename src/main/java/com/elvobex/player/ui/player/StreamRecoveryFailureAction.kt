/*
 * Logs a warning and records a freeze-recovery failure for the current stream, if there is one. It
 * then asks the player service to fail over.
 */
package com.elvobex.player.ui.player

import android.util.Log

internal class StreamRecoveryFailureAction(
    private val viewModel: PlayerViewModel
) {

    suspend operator fun invoke() {
        Log.w("PlayerViewModel", "Stream recovery failed, triggering failover")
        // This call is awaited, so recording finishes before failover is requested.
        viewModel.getCurrentStream()?.let { stream ->
            viewModel.recordStreamFailureUseCase(stream.id, "FREEZE_RECOVERY_FAILED", "Stream frozen and recovery attempts failed")
        }
        viewModel.playerService.failover()
    }
}
