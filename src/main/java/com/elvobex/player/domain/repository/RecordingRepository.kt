package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import java.time.Instant
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Repository for recording operations.
 */
interface RecordingRepository {

    // ==================== Read Operations ====================

    /**
     * Get all recordings as Flow.
     */
    fun observeAllRecordings(): Flow<List<Recording>>

    /**
     * Get recordings by status as Flow.
     */
    fun observeRecordingsByStatus(status: RecordingStatus): Flow<List<Recording>>

    /**
     * Get active recordings as Flow.
     */
    fun observeActiveRecordings(): Flow<List<Recording>>

    /**
     * Get active recordings (one-shot query).
     */
    suspend fun getActiveRecordings(): Result<List<Recording>>

    /**
     * Get completed recordings as Flow.
     */
    fun observeCompletedRecordings(): Flow<List<Recording>>

    /**
     * Get a recording by ID.
     */
    suspend fun getRecording(id: Long): Result<Recording?>

    /**
     * Get recordings for a specific channel.
     */
    fun observeRecordingsByChannel(channelId: Long): Flow<List<Recording>>

    /**
     * Get recording for a specific program.
     */
    suspend fun getRecordingForProgram(programId: Long): Result<Recording?>

    /**
     * Get recordings scheduled to start soon.
     */
    suspend fun getRecordingsDueToStart(): Result<List<Recording>>

    /**
     * Get recordings that should end soon.
     */
    suspend fun getRecordingsDueToEnd(): Result<List<Recording>>

    /**
     * Get total storage used by recordings.
     */
    suspend fun getTotalRecordedSize(): Long

    /**
     * Get recording count by status.
     */
    suspend fun getRecordingCountByStatus(status: RecordingStatus): Int

    /**
     * Get total recording count.
     */
    suspend fun getRecordingCount(): Int

    // ==================== Write Operations ====================

    /**
     * Schedule a new recording.
     */
    suspend fun scheduleRecording(recording: Recording, streamUrl: String? = null): Result<Long>

    /**
     * Start a scheduled recording.
     */
    suspend fun startRecording(id: Long): Result<Unit>

    /**
     * Update recording progress.
     */
    suspend fun updateRecordingSize(id: Long, sizeBytes: Long): Result<Unit>

    /**
     * Update recording storage location.
     */
    suspend fun updateRecordingStorageLocation(id: Long, storageLocation: StorageLocation): Result<Unit>

    /**
     * Update recording path.
     */
    suspend fun updateRecordingPath(id: Long, path: String): Result<Unit>

    /**
     * Complete a recording.
     */
    suspend fun completeRecording(id: Long, path: String, sizeBytes: Long): Result<Unit>

    /**
     * Mark a recording as failed.
     */
    suspend fun failRecording(id: Long, reason: String): Result<Unit>

    /**
     * Cancel a scheduled or in-progress recording.
     */
    suspend fun cancelRecording(id: Long): Result<Unit>

    /**
     * Delete a recording from database.
     * Optionally also delete the file.
     */
    suspend fun deleteRecording(id: Long, deleteFile: Boolean = false): Result<Unit>

    /**
     * Search recordings.
     */
    fun searchRecordings(query: String, limit: Int = 50): Flow<List<Recording>>

    /**
     * Update the file path of a recording.
     */
    suspend fun updateRecordingFilePath(id: Long, filePath: String): Result<Unit>

    /**
     * Check if there's a recording that overlaps with the given time range on the specified channel.
     */
    suspend fun hasOverlappingRecording(
        channelId: Long,
        startTime: ZonedDateTime,
        endTime: ZonedDateTime
    ): Boolean

    // ==================== Cleanup Operations ====================

    /**
     * Delete recordings with the given status that are older than the given time.
     * @return Number of recordings deleted
     */
    suspend fun deleteOldRecordings(
        status: RecordingStatus,
        olderThan: Instant
    ): Result<Int>

    /**
     * Clean up orphaned recordings.
     * @return Number of recordings cleaned up
     */
    suspend fun cleanupOrphanedRecordings(): Result<Int>
}
