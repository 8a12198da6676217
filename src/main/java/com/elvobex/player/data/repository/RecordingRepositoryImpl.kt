package com.elvobex.player.data.repository

import android.util.Log

import com.elvobex.player.data.local.database.dao.RecordingDao
import com.elvobex.player.data.local.database.entity.RecordingEntity
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.domain.repository.RecordingRepository

import java.io.File
import java.time.Instant
import java.time.ZonedDateTime

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of RecordingRepository using RecordingDao
 */
class RecordingRepositoryImpl(
    private val recordingDao: RecordingDao
) : RecordingRepository {

    /**
     * Each list the DAO flow emits is converted element by element; errors raised inside the flow
     * are not caught here, unlike in the suspend methods.
     */
    override fun observeAllRecordings(): Flow<List<Recording>> =
        recordingDao.observeAll().map { list -> list.map { it.toDomain() } }

    override fun observeActiveRecordings(): Flow<List<Recording>> =
        recordingDao.observeActiveRecordings().map { list -> list.map { it.toDomain() } }

    override fun observeCompletedRecordings(): Flow<List<Recording>> =
        recordingDao.observeCompletedRecordings().map { list -> list.map { it.toDomain() } }

    override fun observeRecordingsByChannel(channelId: Long): Flow<List<Recording>> =
        recordingDao.observeByChannel(channelId).map { list -> list.map { it.toDomain() } }

    override fun observeRecordingsByStatus(status: RecordingStatus): Flow<List<Recording>> =
        recordingDao.observeByStatus(status).map { list -> list.map { it.toDomain() } }

    /**
     * A missing row gives Success(null), so callers must treat null as "not found" and Error as a
     * failed lookup.
     */
    override suspend fun getRecording(id: Long): Result<Recording?> = try {
        Result.Success(recordingDao.getById(id)?.toDomain())
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Same null rule as getRecording, but the row is found by its EPG program id.
     */
    override suspend fun getRecordingForProgram(programId: Long): Result<Recording?> = try {
        Result.Success(recordingDao.getByEpgProgramId(programId)?.toDomain())
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun getActiveRecordings(): Result<List<Recording>> = try {
        Result.Success(recordingDao.getActiveRecordings().map { it.toDomain() })
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The current time is read on every call and handed to the DAO, so which rows count as due
     * depends on when this runs.
     */
    override suspend fun getRecordingsDueToStart(): Result<List<Recording>> = try {
        val now = ZonedDateTime.now()
        Result.Success(recordingDao.getRecordingsDueToStart(now).map { it.toDomain() })
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun getRecordingsDueToEnd(): Result<List<Recording>> = try {
        val now = ZonedDateTime.now()
        Result.Success(recordingDao.getRecordingsDueToEnd(now).map { it.toDomain() })
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * No try/catch here: a DAO exception is thrown to the caller instead of becoming Result.Error.
     */
    override suspend fun hasOverlappingRecording(
        channelId: Long,
        startTime: ZonedDateTime,
        endTime: ZonedDateTime
    ): Boolean = recordingDao.hasOverlappingRecording(channelId, startTime, endTime)

    override suspend fun scheduleRecording(recording: Recording, streamUrl: String?): Result<Long> = try {
        // The given stream URL is stored with the row (the model's own one when null), and the
        // generated row id is returned.
        val entity = RecordingEntity.fromDomain(recording).copy(streamUrl = streamUrl ?: recording.streamUrl)
        // If fromDomain or the copy throws, no insert happens and the catch returns Error.
        val id = recordingDao.insert(entity)
        Result.Success(id)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun startRecording(recordingId: Long): Result<Unit> = try {
        // The start timestamp comes from the clock at call time, not from the recording's
        // scheduled start.
        val now = Instant.now()
        recordingDao.startRecording(
            id = recordingId,
            startedAt = now
        )
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun completeRecording(
        recordingId: Long,
        filePath: String,
        fileSize: Long
    ): Result<Unit> = try {
        // Only completedAt is stamped here; filePath and fileSize are stored exactly as passed in.
        val now = Instant.now()
        recordingDao.completeRecording(
            id = recordingId,
            completedAt = now,
            filePath = filePath,
            fileSize = fileSize
        )
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun failRecording(
        recordingId: Long,
        errorMessage: String
    ): Result<Unit> = try {
        recordingDao.failRecording(
            id = recordingId,
            errorMessage = errorMessage
        )
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun cancelRecording(recordingId: Long): Result<Unit> = try {
        // Only the status changes, so any file already written stays on disk and its path stays in
        // the row.
        recordingDao.updateStatus(recordingId, RecordingStatus.CANCELLED)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun deleteRecording(recordingId: Long, deleteFile: Boolean): Result<Unit> = try {
        if (deleteFile) {
            // The row is read before deleteById because the file path is only available from the
            // stored row; with no row or no path, nothing is removed from disk.
            val entity = recordingDao.getById(recordingId)
            entity?.filePath?.let { path ->
                try {
                    // The Boolean result of delete and any exception are both ignored, so the row
                    // is deleted even when the file stays on disk.
                    File(path).delete()
                } catch (_: Exception) {}
            }
        }
        recordingDao.deleteById(recordingId)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun cleanupOrphanedRecordings(): Result<Int> = try {
        // RECORDING is passed as the status to look for and FAILED as the status to set, with a
        // fixed error message; the returned count is the number of rows the DAO changed, e.g. two
        // such rows give Success(2).
        val count = recordingDao.markOrphanedRecordingsAsFailed(
            RecordingStatus.RECORDING,
            RecordingStatus.FAILED,
            "Recording interrupted (orphaned)"
        )
        // Logging happens only when rows changed, so a call that finds nothing writes no log line.
        if (count > 0) {
            Log.i("RecordingRepository", "Cleaned up $count orphaned recordings")
        }
        Result.Success(count)
    } catch (e: Exception) {
        Log.e("RecordingRepository", "Failed to cleanup orphaned recordings", e)
        Result.Error(e)
    }

    /**
     * The query string and limit go to the DAO unchanged; the result is a flow, not a one-time
     * read.
     */
    override fun searchRecordings(query: String, limit: Int): Flow<List<Recording>> =
        recordingDao.search(query, limit).map { list -> list.map { it.toDomain() } }

    override suspend fun getRecordingCount(): Int = recordingDao.getCount()

    override suspend fun getRecordingCountByStatus(status: RecordingStatus): Int =
        recordingDao.getCountByStatus(status)

    override suspend fun deleteOldRecordings(
        status: RecordingStatus,
        olderThan: Instant
    ): Result<Int> = try {
        // The DAO's deleted-row count is returned as is; no recording files are removed.
        Result.Success(recordingDao.deleteOldByStatus(status, olderThan))
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * A null total from the DAO is reported as 0.
     */
    override suspend fun getTotalRecordedSize(): Long = recordingDao.getTotalRecordedSize() ?: 0L

    /**
     * Does the same DAO call as updateRecordingFilePath.
     */
    override suspend fun updateRecordingPath(recordingId: Long, path: String): Result<Unit> = try {
        recordingDao.updateFilePath(recordingId, path)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun updateRecordingSize(recordingId: Long, size: Long): Result<Unit> = try {
        recordingDao.updateFileSize(recordingId, size)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun updateRecordingFilePath(recordingId: Long, path: String): Result<Unit> = try {
        recordingDao.updateFilePath(recordingId, path)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The location is stored as given.
     */
    override suspend fun updateRecordingStorageLocation(recordingId: Long, location: StorageLocation): Result<Unit> = try {
        recordingDao.updateStorageLocation(recordingId, location)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }
}
