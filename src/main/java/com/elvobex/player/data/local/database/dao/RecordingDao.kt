/*
 * Room data access for the recordings table: writes replace rows on key conflict, reads come
 * either as one-shot suspend lists or as Flows that Room re-emits after each write to the table,
 * and most lists put the newest scheduled start first. A row moves between status values through
 * targeted UPDATEs, so a poller can take getRecordingsDueToStart and call startRecording, then
 * take getRecordingsDueToEnd and call completeRecording or failRecording. Each of these stamps
 * updatedAt, which deleteOldByStatus later reads as the row's age, while
 * markOrphanedRecordingsAsFailed leaves updatedAt as it was. getTotalRecordedSize returns null,
 * not zero, when no completed row exists, because SQL SUM over no rows is NULL.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import java.time.Instant
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Room generates the implementation; suspend methods run on Room's own executor, and each Flow
 * method re-runs its query whenever the recordings table changes, even for rows it does not
 * return.
 */
@Dao
interface RecordingDao {
    // Insert
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(recording: RecordingEntity): Long

    /**
     * Returns one row id per input entity, in input order; with REPLACE a row whose key already
     * exists is deleted and inserted again rather than merged, so every column takes the new
     * entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(recordings: List<RecordingEntity>): List<Long>

    // Update
    @Update
    suspend fun update(recording: RecordingEntity)

    // Delete
    @Delete
    suspend fun delete(recording: RecordingEntity)

    /**
     * Deletes by key alone, unlike delete(); an id with no row changes nothing.
     */
    @Query("DELETE FROM recordings WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Clears every row whatever its status, including rows still in RECORDING.
     */
    @Query("DELETE FROM recordings")
    suspend fun deleteAll()

    /**
     * Removes all rows with the status regardless of age; deleteOldByStatus is the age-limited
     * form.
     */
    @Query("DELETE FROM recordings WHERE status = :status")
    suspend fun deleteByStatus(status: RecordingStatus)

    // Queries
    @Query("SELECT * FROM recordings ORDER BY scheduledStartTime DESC")
    suspend fun getAll(): List<RecordingEntity>

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM recordings WHERE id = :id")
    suspend fun getById(id: Long): RecordingEntity?

    @Query("SELECT * FROM recordings WHERE id = :id")
    fun observeById(id: Long): Flow<RecordingEntity?>

    @Query("SELECT * FROM recordings ORDER BY scheduledStartTime DESC")
    fun observeAll(): Flow<List<RecordingEntity>>

    @Query("SELECT * FROM recordings WHERE status = :status ORDER BY scheduledStartTime DESC")
    fun observeByStatus(status: RecordingStatus): Flow<List<RecordingEntity>>

    /**
     * The list is expanded into the IN clause; an empty list matches no row, so the Flow emits an
     * empty list.
     */
    @Query("SELECT * FROM recordings WHERE status IN (:statuses) ORDER BY scheduledStartTime DESC")
    fun observeByStatuses(statuses: List<RecordingStatus>): Flow<List<RecordingEntity>>

    @Query("SELECT * FROM recordings WHERE channelId = :channelId ORDER BY scheduledStartTime DESC")
    suspend fun getByChannel(channelId: Long): List<RecordingEntity>

    @Query("SELECT * FROM recordings WHERE channelId = :channelId ORDER BY scheduledStartTime DESC")
    fun observeByChannel(channelId: Long): Flow<List<RecordingEntity>>

    /**
     * There is no ORDER BY, so if several rows share the program id only one is returned and which
     * one is not fixed; returns null when none match.
     */
    @Query("SELECT * FROM recordings WHERE epgProgramId = :epgProgramId")
    suspend fun getByEpgProgramId(epgProgramId: Long): RecordingEntity?

    // Active recordings (currently recording)
    @Query("SELECT * FROM recordings WHERE status = 'RECORDING' ORDER BY scheduledStartTime DESC")
    fun observeActiveRecordings(): Flow<List<RecordingEntity>>

    /**
     * Same rows as observeActiveRecordings, read once.
     */
    @Query("SELECT * FROM recordings WHERE status = 'RECORDING' ORDER BY scheduledStartTime DESC")
    suspend fun getActiveRecordings(): List<RecordingEntity>

    // Scheduled recordings (waiting to start)
    @Query("SELECT * FROM recordings WHERE status = 'SCHEDULED' AND scheduledStartTime <= :time ORDER BY scheduledStartTime ASC")
    suspend fun getRecordingsDueToStart(time: ZonedDateTime): List<RecordingEntity>

    /**
     * Compares the planned end and includes rows ending exactly at time; the earliest end comes
     * first, so the longest-overdue row is handled first.
     */
    @Query("SELECT * FROM recordings WHERE status = 'RECORDING' AND scheduledEndTime <= :time ORDER BY scheduledEndTime ASC")
    suspend fun getRecordingsDueToEnd(time: ZonedDateTime): List<RecordingEntity>

    // Completed recordings for library
    @Query("SELECT * FROM recordings WHERE status = 'COMPLETED' ORDER BY scheduledStartTime DESC")
    fun observeCompletedRecordings(): Flow<List<RecordingEntity>>

    @Query("SELECT * FROM recordings WHERE status = 'COMPLETED' ORDER BY scheduledStartTime DESC")
    suspend fun getCompletedRecordings(): List<RecordingEntity>

    /**
     * The query is wrapped in % on both sides, so % or _ typed by the user act as wildcards, and
     * an empty query matches every row with a non-null title or description. SQLite matches ASCII
     * letters without regard to case, and the default limit keeps at most 50 rows.
     */
    @Query("SELECT * FROM recordings WHERE (title LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%') ORDER BY scheduledStartTime DESC LIMIT :limit")
    fun search(query: String, limit: Int = 50): Flow<List<RecordingEntity>>

    /**
     * Counts rows of every status.
     */
    @Query("SELECT COUNT(*) FROM recordings")
    suspend fun getCount(): Int

    /**
     * Returns 0 when no row has the status.
     */
    @Query("SELECT COUNT(*) FROM recordings WHERE status = :status")
    suspend fun getCountByStatus(status: RecordingStatus): Int

    // Status updates
    @Query("UPDATE recordings SET status = :status, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateStatus(id: Long, status: RecordingStatus, updatedAt: Instant = Instant.now())

    /**
     * status defaults to RECORDING, so the row then appears in getActiveRecordings and
     * getRecordingsDueToEnd; the scheduled times are left unchanged.
     */
    @Query("UPDATE recordings SET status = :status, actualStartTime = :startedAt, updatedAt = :updatedAt WHERE id = :id")
    suspend fun startRecording(
        id: Long,
        status: RecordingStatus = RecordingStatus.RECORDING,
        startedAt: Instant,
        updatedAt: Instant = Instant.now()
    )

    /**
     * Status and updatedAt are filled at call time, so callers normally pass only completedAt,
     * filePath and fileSize.
     */
    @Query("UPDATE recordings SET status = :status, actualEndTime = :completedAt, filePath = :filePath, fileSize = :fileSize, updatedAt = :updatedAt WHERE id = :id")
    suspend fun completeRecording(
        id: Long,
        status: RecordingStatus = RecordingStatus.COMPLETED,
        completedAt: Instant,
        filePath: String,
        fileSize: Long,
        updatedAt: Instant = Instant.now()
    )

    /**
     * Sets updatedAt to endedAt, so deleteOldByStatus ages a failed row from the time it failed.
     */
    @Query("UPDATE recordings SET status = :status, errorMessage = :errorMessage, actualEndTime = :endedAt, updatedAt = :endedAt WHERE id = :id")
    suspend fun failRecording(
        id: Long,
        status: RecordingStatus = RecordingStatus.FAILED,
        errorMessage: String,
        endedAt: Instant = Instant.now()
    )

    // Storage
    @Query("UPDATE recordings SET storageLocationType = :location, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateStorageLocation(id: Long, location: StorageLocation, updatedAt: Instant = Instant.now())

    /**
     * Changes only the path and updatedAt; fileSize and status keep their values.
     */
    @Query("UPDATE recordings SET filePath = :filePath, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateFilePath(id: Long, filePath: String, updatedAt: Instant = Instant.now())

    /**
     * Changes only this column and updatedAt and leaves the status as is.
     */
    @Query("UPDATE recordings SET fileSize = :fileSize, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateFileSize(id: Long, fileSize: Long, updatedAt: Instant = Instant.now())

    // Cleanup
    @Query("DELETE FROM recordings WHERE status = :status AND updatedAt < :before")
    suspend fun deleteOldByStatus(status: RecordingStatus, before: Instant): Int

    // Check for overlapping recordings on the same channel
    @Query("SELECT EXISTS(SELECT 1 FROM recordings WHERE channelId = :channelId AND status IN ('SCHEDULED', 'RECORDING') AND scheduledStartTime < :end AND scheduledEndTime > :start)")
    suspend fun hasOverlappingRecording(channelId: Long, start: ZonedDateTime, end: ZonedDateTime): Boolean

    // Disk space calculation
    @Query("SELECT SUM(fileSize) FROM recordings WHERE status = 'COMPLETED'")
    suspend fun getTotalRecordedSize(): Long?

    // Marks all recordings left in the given status with the target status and message
    @Query("UPDATE recordings SET status = :toStatus, errorMessage = :message WHERE status = :fromStatus")
    suspend fun markOrphanedRecordingsAsFailed(
        fromStatus: RecordingStatus,
        toStatus: RecordingStatus,
        message: String
    ): Int
}
