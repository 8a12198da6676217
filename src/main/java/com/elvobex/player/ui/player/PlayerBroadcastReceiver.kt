/*
 * Maps three recording action strings from incoming intents to PlayerViewModel callbacks, ignoring
 * null intents and any other action. Start and stop events are dropped silently unless their
 * extras pass the checks below.
 */
package com.elvobex.player.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// Forwards recording broadcasts to the view model
class PlayerBroadcastReceiver(
    private val viewModel: PlayerViewModel
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let { handleRecordingBroadcast(it) }
    }
    
    private fun handleRecordingBroadcast(intent: Intent) {
        when (intent.action) {
            "com.elvobex.player.RECORDING_STARTED" -> {
                // The -1L default makes a missing extra fail the positive check; an id of 0 is
                // rejected as well.
                val recordingId = intent.getLongExtra("recording_id", -1L)
                val filePath = intent.getStringExtra("file_path")
                if (recordingId > 0 && filePath != null) {
                    viewModel.onRecordingStarted(recordingId, filePath)
                }
            }
            "com.elvobex.player.RECORDING_STOPPED" -> {
                val recordingId = intent.getLongExtra("recording_id", -1L)
                if (recordingId > 0) {
                    viewModel.onRecordingStopped(recordingId)
                }
            }
            "com.elvobex.player.RECORDING_ERROR" -> {
                // Errors are always forwarded, with a fixed message when the extra is absent.
                val errorMsg = intent.getStringExtra("error_message") ?: "Recording failed"
                viewModel.onRecordingError(errorMsg)
            }
        }
    }
}
