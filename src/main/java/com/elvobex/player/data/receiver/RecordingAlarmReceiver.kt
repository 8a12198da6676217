package com.elvobex.player.data.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.elvobex.player.data.worker.RecordingSchedulerWorker
import com.elvobex.player.service.RecordingService

/**
 * Receives the exact alarm that RecordingSchedulerWorker arms for a scheduled recording, starts
 * RecordingService for it and has the worker arm the alarm of the next one.
 */
class RecordingAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_START_SCHEDULED_RECORDING) return
        val recordingId = intent.getLongExtra(EXTRA_RECORDING_ID, -1L)
        if (recordingId <= 0) return
        Log.d(TAG, "Alarm for scheduled recording $recordingId")
        RecordingService.startScheduledRecording(context, recordingId)
        // One minute on, this recording is under way and the check arms the next alarm.
        RecordingSchedulerWorker.scheduleCheck(context, delayMinutes = 1)
    }

    companion object {
        private const val TAG = "RecordingAlarmReceiver"
        const val ACTION_START_SCHEDULED_RECORDING = "com.elvobex.player.ACTION_START_SCHEDULED_RECORDING"
        const val EXTRA_RECORDING_ID = "recording_id"
    }
}
