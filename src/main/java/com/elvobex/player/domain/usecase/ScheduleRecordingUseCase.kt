package com.elvobex.player.domain.usecase

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import com.elvobex.player.data.worker.RecordingSchedulerWorker
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.domain.repository.RecordingRepository
import com.elvobex.player.domain.repository.StreamRepository
import java.time.Duration
import java.time.ZonedDateTime

/**
 * Use case for scheduling a recording for EPG-based recording.
 */
class ScheduleRecordingUseCase(
    private val context: Context,
    private val recordingRepository: RecordingRepository,
    private val streamRepository: StreamRepository
) {
    
    /**
     * Check if the app can schedule exact alarms.
     * On Android 12+ (API 31+), this requires SCHEDULE_EXACT_ALARM permission.
     */
    fun canScheduleExactAlarms(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.canScheduleExactAlarms()
        } else {
            true // No permission needed on older versions
        }
    }
    
    /**
     * Result of scheduling a recording.
     */
    sealed class ScheduleResult {
        data class Success(val programTitle: String) : ScheduleResult()
        data class Error(val message: String) : ScheduleResult()
        data class NoStreamAvailable(val channelName: String) : ScheduleResult()
        /**
         * Returned only for starts at least a minute ahead when exact alarms are not allowed.
         */
        data object PermissionRequired : ScheduleResult()
    }
    
    /**
     * Schedule a recording for the given program.
     * 
     * @param channel The channel to record from
     * @param program The EPG program to record
     * @return ScheduleResult indicating success or failure
     */
    suspend fun execute(channel: Channel, program: EpgProgram): ScheduleResult {
        return try {
            val now = ZonedDateTime.now()
            val duration = Duration.between(now, program.startTime)
            // toMinutes truncates toward zero. A start 90 seconds away gives 1, while a start
            // under a minute away or already past gives zero or less and is treated as immediate.
            val minutesUntilStart = duration.toMinutes()
            
            // Check if we can schedule exact alarms for delayed recordings
            val needsDelay = minutesUntilStart > 0
            
            // Only delayed recordings need exact alarms. The check runs before any repository
            // write, so nothing is stored when permission is missing.
            if (needsDelay && !canScheduleExactAlarms()) {
                return ScheduleResult.PermissionRequired
            }
            
            // Get a stream URL from the channel
            val streams = streamRepository.getStreamsByChannel(channel.id)
            // A failed lookup and an empty stream list are both reported as NoStreamAvailable.
            if (streams !is Result.Success || streams.data.isEmpty()) {
                return ScheduleResult.NoStreamAvailable(channel.name)
            }
            
            // The first stream is taken in whatever order the repository returns them.
            val streamUrl = streams.data.first().url
            
            // Create recording entity
            val recording = Recording(
                channelId = channel.id,
                channelName = channel.name,
                programTitle = program.title,
                startTime = program.startTime,
                endTime = program.endTime,
                storageLocation = StorageLocation.INTERNAL,
                streamUrl = streamUrl
            )
            
            // Schedule the recording
            val result = recordingRepository.scheduleRecording(recording, streamUrl)
            
            when (result) {
                is Result.Success -> {
                    // Enqueue worker for delayed recordings
                    if (minutesUntilStart > 0) {
                        // result.data is the stored recording's id. No worker is enqueued here
                        // when the start is less than a minute away or already past.
                        RecordingSchedulerWorker.scheduleRecording(
                            context = context,
                            recordingId = result.data,
                            delayMinutes = minutesUntilStart
                        )
                    }
                    
                    ScheduleResult.Success(program.title)
                }
                is Result.Error -> ScheduleResult.Error(result.message ?: "Unknown error")
            }
        } catch (e: Exception) {
            // Any exception becomes Error, including one thrown while enqueueing the worker after
            // the recording was already stored. That recording is not removed.
            ScheduleResult.Error(e.message ?: "Unknown error")
        }
    }
}
