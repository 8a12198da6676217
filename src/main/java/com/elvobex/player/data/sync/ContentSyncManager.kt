package com.elvobex.player.data.sync

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.elvobex.player.data.worker.ContentSyncWorker

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Manager class that provides a high-level API for the Data Sync layer,
 * used for triggering and monitoring background data synchronization.
 */
class ContentSyncManager(
    private val context: Context,
    private val workManager: WorkManager
) {

    /**
     * Each unique work name is one of these prefixes plus a database id. The enqueue, cancel and
     * observe methods each build that name separately, so a change to the format must be made in
     * all three.
     */
    companion object {
        const val WORK_PLAYLIST_SYNC = "playlist_sync"
        const val WORK_XTREAM_SYNC = "xtream_sync"
        const val WORK_EPG_SYNC = "epg_sync"
        const val WORK_FULL_SYNC = "full_sync"

        const val KEY_PLAYLIST_ID = "playlist_id"
        const val KEY_PLAYLIST_NAME = "playlist_name"
        const val KEY_PLAYLIST_URL = "playlist_url"
        const val KEY_XTREAM_SERVER_URL = "xtream_server_url"
        const val KEY_XTREAM_USERNAME = "xtream_username"
        const val KEY_XTREAM_PASSWORD = "xtream_password"
        const val KEY_EPG_SOURCE_ID = "epg_source_id"
        /**
         * Holds a SyncType constant's name. Renaming a constant changes the string that requests
         * already stored in WorkManager still carry.
         */
        const val KEY_SYNC_TYPE = "sync_type"

        // Output keys
        const val KEY_ITEMS_PROCESSED = "items_processed"
        /**
         * These keys are read back from the worker's progress and output data, so the worker must
         * write under the same strings.
         */
        const val KEY_PROGRESS = "progress"
        const val KEY_PROGRESS_MESSAGE = "progress_message"

        // Extended progress detail keys
        const val KEY_TOTAL_ITEMS = "total_items"
        const val KEY_CURRENT_PHASE = "current_phase"

        // Import flags
        const val KEY_IMPORT_LIVE = "import_live"
        const val KEY_IMPORT_VOD = "import_vod"
        const val KEY_IMPORT_SERIES = "import_series"

        private const val TAG = "ContentSyncManager"
    }

    /**
     * Sync states for UI observation.
     */
    sealed class SyncState {
        data object Idle : SyncState()
        data object Enqueued : SyncState()
        data class Running(
            val progress: Int,
            val message: String?,
            val itemsProcessed: Int = 0,
            val totalItems: Int = 0,
            val phase: String? = null
        ) : SyncState()
        data class Completed(val itemsImported: Int) : SyncState()
        data class Failed(val error: String?) : SyncState()
        data object Cancelled : SyncState()
    }

    /**
     * Determines the type of sync to perform.
     */
    enum class SyncType {
        PLAYLIST_M3U,
        PLAYLIST_XTREAM,
        EPG_SOURCE,
        FULL_SYNC
    }

    /**
     * Sync an M3U playlist by URL.
     * @param playlistId Database ID of the playlist
     * @param playlistUrl URL to download the M3U file
     * @param playlistName Display name of the playlist
     * @return UUID of the enqueued work request
     */
    fun syncPlaylist(
        playlistId: Long,
        playlistUrl: String,
        playlistName: String
    ): UUID {
        Log.d(TAG, "Starting M3U playlist sync: $playlistName")

        // Data.build() throws if the serialized payload goes past WorkManager's size limit, so
        // very long URLs or names fail here before anything is enqueued.
        val inputData = Data.Builder()
            .putString(KEY_SYNC_TYPE, SyncType.PLAYLIST_M3U.name)
            .putLong(KEY_PLAYLIST_ID, playlistId)
            .putString(KEY_PLAYLIST_URL, playlistUrl)
            .putString(KEY_PLAYLIST_NAME, playlistName)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<ContentSyncWorker>()
            .setInputData(inputData)
            .setConstraints(networkConstraints())
            .addTag("playlist_${playlistId}")
            .addTag("sync")
            .build()

        // With KEEP, a request for a playlist whose sync is still pending or running is dropped.
        // The returned id then belongs to a request WorkManager never stored, and observing by
        // unique name follows the sync that is actually running. Different playlists use different
        // names, so they can sync side by side.
        workManager.enqueueUniqueWork(
            "${WORK_PLAYLIST_SYNC}_${playlistId}",
            ExistingWorkPolicy.KEEP,
            workRequest
        )

        return workRequest.id
    }

    /**
     * Sync an Xtream Codes playlist.
     * @param playlistId Database ID of the playlist
     * @param playlistName Display name of the playlist
     * @param serverUrl Xtream server URL
     * @param username Xtream username
     * @param password Xtream password
     * @return UUID of the enqueued work request
     */
    fun syncXtreamPlaylist(
        playlistId: Long,
        playlistName: String,
        serverUrl: String,
        username: String,
        password: String,
        importLive: Boolean = true,
        importVod: Boolean = true,
        importSeries: Boolean = true
    ): UUID {
        Log.d(TAG, "Starting Xtream playlist sync: $playlistName")

        val inputData = Data.Builder()
            .putString(KEY_SYNC_TYPE, SyncType.PLAYLIST_XTREAM.name)
            .putLong(KEY_PLAYLIST_ID, playlistId)
            .putString(KEY_PLAYLIST_NAME, playlistName)
            .putString(KEY_XTREAM_SERVER_URL, serverUrl)
            .putString(KEY_XTREAM_USERNAME, username)
            .putString(KEY_XTREAM_PASSWORD, password)
            .putBoolean(KEY_IMPORT_LIVE, importLive)
            .putBoolean(KEY_IMPORT_VOD, importVod)
            .putBoolean(KEY_IMPORT_SERIES, importSeries)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<ContentSyncWorker>()
            .setInputData(inputData)
            .setConstraints(networkConstraints())
            .addTag("xtream_${playlistId}")
            .addTag("sync")
            .build()

        // Uses a separate name space from the M3U sync, so an M3U sync and an Xtream sync with the
        // same playlist id do not block each other.
        workManager.enqueueUniqueWork(
            "${WORK_XTREAM_SYNC}_${playlistId}",
            ExistingWorkPolicy.KEEP,
            workRequest
        )

        return workRequest.id
    }

    /**
     * Sync an EPG source.
     * @param sourceId Database ID of the EPG source
     * @return UUID of the enqueued work request
     */
    fun syncEpgSource(sourceId: Long): UUID {
        Log.d(TAG, "Starting EPG sync: source $sourceId")

        val inputData = Data.Builder()
            .putString(KEY_SYNC_TYPE, SyncType.EPG_SOURCE.name)
            .putLong(KEY_EPG_SOURCE_ID, sourceId)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<ContentSyncWorker>()
            .setInputData(inputData)
            .setConstraints(networkConstraints())
            .addTag("epg_${sourceId}")
            .addTag("sync")
            .build()

        workManager.enqueueUniqueWork(
            "${WORK_EPG_SYNC}_${sourceId}",
            ExistingWorkPolicy.KEEP,
            workRequest
        )

        return workRequest.id
    }

    /**
     * Trigger a full sync of all active sources.
     * @return UUID of the enqueued work request
     */
    fun syncAll(): UUID {
        Log.d(TAG, "Starting full content sync")

        val inputData = Data.Builder()
            .putString(KEY_SYNC_TYPE, SyncType.FULL_SYNC.name)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<ContentSyncWorker>()
            .setInputData(inputData)
            .setConstraints(networkConstraints())
            .addTag("full_sync")
            .addTag("sync")
            .build()

        // One fixed name allows only one full sync at a time. It does not stop the per-source
        // syncs, which use other names.
        workManager.enqueueUniqueWork(
            WORK_FULL_SYNC,
            ExistingWorkPolicy.KEEP,
            workRequest
        )

        return workRequest.id
    }

    /**
     * Cancel all sync operations.
     */
    fun cancelAllSync() {
        // Every request gets the "sync" tag, so this also cancels the full sync.
        workManager.cancelAllWorkByTag("sync")
    }

    /**
     * Cancel specific playlist sync.
     */
    fun cancelPlaylistSync(playlistId: Long) {
        workManager.cancelUniqueWork("${WORK_PLAYLIST_SYNC}_${playlistId}")
    }

    /**
     * Cancel specific Xtream sync.
     */
    fun cancelXtreamSync(playlistId: Long) {
        workManager.cancelUniqueWork("${WORK_XTREAM_SYNC}_${playlistId}")
    }

    /**
     * Cancel specific EPG sync.
     */
    fun cancelEpgSync(sourceId: Long) {
        workManager.cancelUniqueWork("${WORK_EPG_SYNC}_${sourceId}")
    }

    /**
     * Observe sync state for a specific playlist.
     */
    fun observePlaylistSync(playlistId: Long): Flow<SyncState> {
        val uniqueWorkName = "${WORK_PLAYLIST_SYNC}_${playlistId}"
        // Finished work stays in WorkManager until it is pruned. Until then this reports
        // Completed, Failed or Cancelled, and it reports Idle only when no work is recorded under
        // the name.
        return workManager.getWorkInfosForUniqueWorkFlow(uniqueWorkName)
            .map { workInfos ->
                workInfos.firstOrNull()?.let { workInfoToSyncState(it) } ?: SyncState.Idle
            }
    }

    /**
     * Observe sync state for a specific Xtream playlist.
     */
    fun observeXtreamSync(playlistId: Long): Flow<SyncState> {
        val uniqueWorkName = "${WORK_XTREAM_SYNC}_${playlistId}"
        return workManager.getWorkInfosForUniqueWorkFlow(uniqueWorkName)
            .map { workInfos ->
                workInfos.firstOrNull()?.let { workInfoToSyncState(it) } ?: SyncState.Idle
            }
    }

    /**
     * Observe sync state for a specific EPG source.
     */
    fun observeEpgSync(sourceId: Long): Flow<SyncState> {
        val uniqueWorkName = "${WORK_EPG_SYNC}_${sourceId}"
        return workManager.getWorkInfosForUniqueWorkFlow(uniqueWorkName)
            .map { workInfos ->
                workInfos.firstOrNull()?.let { workInfoToSyncState(it) } ?: SyncState.Idle
            }
    }

    /**
     * Observe sync state for a specific work by its UUID.
     */
    fun observeWorkProgress(workId: UUID): Flow<SyncState> {
        // Emits null for an unknown id, which maps to Idle.
        return workManager.getWorkInfoByIdFlow(workId)
            .map { workInfoToSyncState(it) }
    }

    /**
     * Observe all sync work with readable tags.
     * Returns a list of (tag, state) pairs for all sync workers.
     */
    fun observeAllActiveSync(): Flow<List<Pair<String, SyncState>>> {
        return workManager.getWorkInfosByTagFlow("sync")
            .map { workInfos ->
                workInfos.map { workInfo ->
                    val tag = workInfo.tags.firstOrNull {
                        // Tags also hold the worker class name. This filter picks the per-source
                        // tag, and a request carries only one such tag. A full sync matches none
                        // of them and shows as "unknown".
                        it.startsWith("playlist_") ||
                        it.startsWith("xtream_") ||
                        it.startsWith("epg_")
                    } ?: "unknown"
                    tag to workInfoToSyncState(workInfo)
                }
            }
    }

    /**
     * Check if any sync is currently running or enqueued.
     */
    fun isAnySyncRunning(): Flow<Boolean> {
        return workManager.getWorkInfosByTagFlow("sync")
            .map { workInfos ->
                workInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
        }
    }

    /**
     * Convert WorkInfo state to SyncState for UI observation.
     */
    private fun workInfoToSyncState(workInfo: WorkInfo?): SyncState {
        if (workInfo == null) {
            return SyncState.Idle
        }
        return when (workInfo.state) {
            WorkInfo.State.ENQUEUED -> SyncState.Enqueued
            WorkInfo.State.RUNNING -> {
                // Before the worker's first progress update, these values read as 0 or null.
                val progress = workInfo.progress.getInt(KEY_PROGRESS, 0)
                val message = workInfo.progress.getString(KEY_PROGRESS_MESSAGE)
                val itemsProcessed = workInfo.progress.getInt(KEY_ITEMS_PROCESSED, 0)
                val totalItems = workInfo.progress.getInt(KEY_TOTAL_ITEMS, 0)
                val phase = workInfo.progress.getString(KEY_CURRENT_PHASE)
                SyncState.Running(progress, message, itemsProcessed, totalItems, phase)
            }
            WorkInfo.State.SUCCEEDED -> {
                // On success the count comes from output data, not progress data. It is 0 if the
                // worker wrote none.
                val itemCount = workInfo.outputData.getInt(KEY_ITEMS_PROCESSED, 0)
                SyncState.Completed(itemCount)
            }
            WorkInfo.State.FAILED -> {
                // A failing worker has to put its error text under the progress-message key in its
                // output data. Otherwise the error is null.
                val errorMessage = workInfo.outputData.getString(KEY_PROGRESS_MESSAGE)
                SyncState.Failed(errorMessage)
            }
            WorkInfo.State.CANCELLED -> SyncState.Cancelled
            // Blocked work has not started yet, so the UI shows it as waiting.
            WorkInfo.State.BLOCKED -> SyncState.Enqueued
        }
    }

    /**
     * Network constraints for all sync work requests.
     */
    private fun networkConstraints(): Constraints {
        // CONNECTED accepts any network, metered included. Without one, the work stays ENQUEUED.
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
