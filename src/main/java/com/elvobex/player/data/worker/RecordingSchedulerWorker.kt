/*
 * Starts scheduled recordings at their time and keeps a chain of wake-ups running for the ones
 * still to come. scheduleRecording first sets an exact AlarmManager alarm that broadcasts to
 * RecordingAlarmReceiver; if exact alarms are not permitted or setting one throws, it enqueues
 * this worker as unique WorkManager work carrying the recording id. When the worker runs, an id in
 * its input starts that one recording, and no id means it scans all SCHEDULED recordings for ones
 * that are due. Either way it then schedules the earliest future recording, so each run sets up
 * the next. cancelScheduledRecording removes both the work and the alarm for one id.
 */
package com.elvobex.player.data.worker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.elvobex.player.data.receiver.RecordingAlarmReceiver
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.repository.RecordingRepository
import com.elvobex.player.service.RecordingService

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.first

/**
 * Hilt supplies the context and worker parameters at creation time, while the repository comes
 * from the dependency graph.
 */
@HiltWorker
class RecordingSchedulerWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted workerParams: WorkerParameters,
    private val recordingRepository: RecordingRepository
) : CoroutineWorker(context, workerParams) {

    companion object {
        private const val TAG = "RecordingScheduler"
        const val WORK_NAME = "recording_scheduler"
        private const val START_MARGIN_MINUTES = 1L // Start 1 min before scheduled time

        // Input data key for recording ID
        const val INPUT_RECORDING_ID = "recording_id"

        /**
         * Schedule a one-time check for due recordings
         */
        fun scheduleCheck(context: Context, delayMinutes: Long = 0) {
            // The work waits for a connected network, so the real start can come later than
            // delayMinutes when the device is offline.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<RecordingSchedulerWorker>()
                .setConstraints(constraints)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build()

            // Every general check shares WORK_NAME, so a new call cancels any pending check and
            // restarts the delay, leaving at most one general check queued.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE, // Replace existing schedule
                workRequest
            )

            Log.d(TAG, "Scheduled recording check in $delayMinutes minutes")
        }

        /**
         * Check if we can schedule exact alarms (Android 12+)
         */
        fun canScheduleExactAlarms(context: Context): Boolean {
            // canScheduleExactAlarms only exists from API 31 (S), which is why older versions skip
            // the query.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.canScheduleExactAlarms()
            } else {
                true // Always available on older versions
            }
        }

        /**
         * Schedule a specific recording to start at its scheduled time.
         * Uses AlarmManager for precise timing, falls back to WorkManager if unavailable.
         */
        fun scheduleRecording(context: Context, recordingId: Long, delayMinutes: Long) {
            // Try AlarmManager first for precise timing
            val scheduled = scheduleWithAlarmManager(context, recordingId, delayMinutes)

            if (scheduled) {
                Log.d(TAG, "Scheduled recording $recordingId with AlarmManager in $delayMinutes minutes")
            } else {
                // Fallback to WorkManager if AlarmManager is not available
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // The id in the input data sends doWork down the single-recording branch instead
                // of the full scan.
                val inputData = workDataOf(INPUT_RECORDING_ID to recordingId)

                val workRequest = OneTimeWorkRequestBuilder<RecordingSchedulerWorker>()
                    .setConstraints(constraints)
                    .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                    .setInputData(inputData)
                    .build()

                // The name is per recording, for example "recording_scheduler-42", so work for
                // different recordings never replaces each other. Rescheduling the same id
                // replaces its earlier work, and cancelScheduledRecording builds the same name.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "${WORK_NAME}-$recordingId",
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )

                Log.d(TAG, "Scheduled recording $recordingId with WorkManager (fallback) in $delayMinutes minutes")
            }
        }

        /**
         * Schedule recording using AlarmManager for exact timing
         */
        private fun scheduleWithAlarmManager(context: Context, recordingId: Long, delayMinutes: Long): Boolean {
            // Any exception thrown while building or setting the alarm turns into false, so
            // scheduleRecording falls back to WorkManager instead of failing.
            return try {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // Check if we can schedule exact alarms on Android 12+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    Log.w(TAG, "Cannot schedule exact alarms - permission not granted")
                    return false
                }

                val intent = Intent(context, RecordingAlarmReceiver::class.java).apply {
                    action = "com.elvobex.player.ACTION_START_SCHEDULED_RECORDING"
                    putExtra("recording_id", recordingId)
                }

                // The request code ties the PendingIntent to one recording. FLAG_UPDATE_CURRENT
                // reuses a matching PendingIntent and swaps in the new extras, so scheduling the
                // same id again moves its alarm rather than adding a second one.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    recordingId.toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Wall-clock trigger time: a delay of 5 minutes gives now plus 300,000 ms, used
                // with RTC_WAKEUP.
                val triggerAtMillis = System.currentTimeMillis() + (delayMinutes * 60 * 1000)

                // Use exact alarm to wake device and trigger at precise time
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent
                )

                true
            } catch (e: Exception) {
                Log.e(TAG, "Failed to schedule with AlarmManager", e)
                false
            }
        }

        /**
         * Cancel a scheduled recording
         */
        fun cancelScheduledRecording(context: Context, recordingId: Long) {
            WorkManager.getInstance(context).cancelUniqueWork("${WORK_NAME}-$recordingId")

            // Also cancel AlarmManager alarm
            try {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context, RecordingAlarmReceiver::class.java).apply {
                    action = "com.elvobex.player.ACTION_START_SCHEDULED_RECORDING"
                }
                // PendingIntent matching compares action, component and request code but not
                // extras, so this intent without the id extra still finds the alarm.
                // FLAG_NO_CREATE returns null when nothing matches, and the null check skips the
                // cancel.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    recordingId.toInt(),
                    intent,
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                )
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error cancelling alarm for recording $recordingId", e)
            }

            Log.d(TAG, "Cancelled scheduled recording $recordingId")
        }
    }

    override suspend fun doWork(): Result {
        Log.d(TAG, "RecordingSchedulerWorker started")

        return try {
            // A general check from scheduleCheck carries no input, so the -1 default sends it to
            // the full scan.
            val specificRecordingId = inputData.getLong(INPUT_RECORDING_ID, -1L)

            if (specificRecordingId > 0) {
                // Start specific recording
                startSpecificRecording(specificRecordingId)
            } else {
                // Check for all due recordings
                checkAndStartDueRecordings()
            }

            // Reschedule for next recording
            scheduleNextCheck()

            // Success is reported only after the next recording has been scheduled, so an
            // exception there also leads to a retry.
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Error in RecordingSchedulerWorker", e)
            // runAttemptCount is 0 on the first run, so runs 0 to 2 retry and the fourth run, with
            // count 3, gives up.
            if (runAttemptCount < 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    private suspend fun checkAndStartDueRecordings() {
        val now = ZonedDateTime.now()
        // Due means the margin-adjusted start is at or before now plus one minute. With now at
        // 20:00 the threshold is 20:01. A 20:05 start with a 5 minute margin gives 20:00 and is
        // started, while a 20:10 start with a 2 minute margin gives 20:08 and waits.
        val startThreshold = now.plusMinutes(START_MARGIN_MINUTES)

        // Get scheduled recordings that are due
        val scheduledRecordings = recordingRepository
            .observeRecordingsByStatus(RecordingStatus.SCHEDULED)
            .first() // Get current value once

        Log.d(TAG, "Found ${scheduledRecordings.size} scheduled recordings")

        // There is no lower bound, so a SCHEDULED recording whose start has already passed still
        // counts as due.
        val dueRecordings = scheduledRecordings.filter { recording ->
            val recordingStartWithMargin = recording.startTime.minusMinutes(
                recording.marginStartMinutes
            )
            recordingStartWithMargin.isBefore(startThreshold) ||
                recordingStartWithMargin.isEqual(startThreshold)
        }

        Log.d(TAG, "Starting ${dueRecordings.size} due recordings")

        dueRecordings.forEach { recording ->
            Log.d(TAG, "Starting recording: ${recording.id} - ${recording.programTitle}")
            RecordingService.startScheduledRecording(context, recording.id)
        }
    }

    private fun startSpecificRecording(recordingId: Long) {
        Log.d(TAG, "Starting specific recording: $recordingId")
        RecordingService.startScheduledRecording(context, recordingId)
    }

    private suspend fun scheduleNextCheck() {
        val now = ZonedDateTime.now()

        // Get earliest upcoming recording
        val scheduledRecordings = recordingRepository
            .observeRecordingsByStatus(RecordingStatus.SCHEDULED)
            .first()

        // Candidates are compared by their raw startTime and not by the margin-adjusted start, and
        // only the earliest is scheduled.
        val nextRecording = scheduledRecordings
            .filter { it.startTime.isAfter(now) }
            .sortedBy { it.startTime }
            .firstOrNull()

        if (nextRecording != null) {
            // Schedule at the next recording's start time minus its start margin
            val startTime = nextRecording.startTime.minusMinutes(nextRecording.marginStartMinutes)
            // toMinutes truncates, and the result is negative once the margin pushes the start
            // into the past. For example, now at 20:00 with a start of 20:03 and a 5 minute margin
            // gives 19:58, which is -2 minutes and is raised to a delay of 1.
            val minutesUntilStart = java.time.Duration.between(now, startTime).toMinutes()

            // Wait at least 1 minute; AlarmManager is tried first, WorkManager as fallback
            val delayMinutes = minutesUntilStart.coerceAtLeast(1)
            // Going through scheduleRecording means this recording gets an exact alarm when
            // allowed, or its own per-id work otherwise.
            scheduleRecording(context, nextRecording.id, delayMinutes)

            Log.d(TAG, "Next recording (${nextRecording.programTitle}) scheduled in $delayMinutes minutes")
        } else {
            Log.d(TAG, "No more scheduled recordings")
        }
    }
}
