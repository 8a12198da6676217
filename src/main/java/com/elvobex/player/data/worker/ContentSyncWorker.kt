/*
 * Runs background content synchronization as a WorkManager coroutine worker that reads a
 * "sync_type" name from its input data and routes to one of four paths: an M3U import, an Xtream
 * sync, a single EPG refresh, or a full pass over all playlists and EPG sources. Each path reads
 * its own keys from inputData, publishes progress through setProgress and returns success or
 * failure with a small output map. Exceptions that escape a path go to handleFailure, which asks
 * WorkManager to retry until the attempt limit is reached. The companion object schedules and
 * cancels the periodic full-sync request under one unique work name.
 */
package com.elvobex.player.data.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.sync.ContentSyncManager.SyncType
import com.elvobex.player.domain.common.Result as DomainResult
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Unified HiltWorker for content synchronization.
 *
 * Handles 4 sync types via input data:
 * - PLAYLIST_M3U: Import/refresh a M3U playlist from URL
 * - PLAYLIST_XTREAM: Full Xtream API sync (live + VOD + series)
 * - EPG_SOURCE: Refresh an EPG source
 * - FULL_SYNC: Periodic auto-update of all sources with auto-update enabled
 *
 * Uses WorkManager's built-in retry with exponential backoff (max 3 attempts).
 */
@HiltWorker
class ContentSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val importPlaylistUseCase: ImportPlaylistUseCase,
    private val xtreamPlaylistSyncUseCase: XtreamPlaylistSyncUseCase,
    private val playlistRepository: PlaylistRepository,
    private val epgRepository: EpgRepository,
    private val userPreferences: UserPreferences
) : CoroutineWorker(context, workerParams) {

    companion object {
        private const val TAG = "ContentSyncWorker"
        /**
         * Compared against the zero-based runAttemptCount in handleFailure, so runs numbered 0, 1
         * and 2 retry and the run at count 3 fails.
         */
        private const val MAX_RETRIES = 3

        const val WORK_NAME = "content_sync_worker"
        /**
         * schedule and cancel both use this name, so there is at most one periodic sync request at
         * a time.
         */
        const val WORK_NAME_PERIODIC = "content_sync_periodic"

        /**
         * Schedule periodic background sync.
         *
         * @param context Application context
         * @param intervalHours Hours between syncs
         * @param wifiOnly Only sync over WiFi
         */
        fun schedule(context: Context, intervalHours: Int, wifiOnly: Boolean) {
            // When wifiOnly is set, the work needs an unmetered network; otherwise any connected
            // network will do. Either way it waits until the battery is not low.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(
                    if (wifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED
                )
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false) // Don't require idle for periodic sync
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(false)
                .build()

            // The enum name is stored as a string so that doWork can turn it back into a SyncType
            // with valueOf.
            val inputData = workDataOf("sync_type" to SyncType.FULL_SYNC.name)

            // The first run starts one hour after scheduling, and later runs repeat every
            // intervalHours.
            val workRequest = PeriodicWorkRequestBuilder<ContentSyncWorker>(
                intervalHours.toLong(), TimeUnit.HOURS
            )
                .setInputData(inputData)
                .setConstraints(constraints)
                .setInitialDelay(1, TimeUnit.HOURS) // Wait 1 hour before first sync
                .addTag("sync")
                .addTag("periodic")
                .build()

            // With UPDATE, calling schedule again with a new interval or network setting changes
            // the existing periodic request instead of adding a second one.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    WORK_NAME_PERIODIC,
                    ExistingPeriodicWorkPolicy.UPDATE,
                    workRequest
                )

            Log.d(TAG, "Scheduled periodic sync every $intervalHours hours (wifiOnly=$wifiOnly)")
        }

        /**
         * Cancel all scheduled periodic syncs.
         */
        fun cancel(context: Context) {
            // Only the work enqueued under WORK_NAME_PERIODIC is cancelled. Other requests that
            // run this worker under different names stay as they are.
            WorkManager.getInstance(context)
                .cancelUniqueWork(WORK_NAME_PERIODIC)
            Log.d(TAG, "Cancelled periodic sync")
        }
    }

    override suspend fun doWork(): Result {
        val syncTypeString = inputData.getString("sync_type")
        // A missing key falls back to FULL_SYNC. The parse runs before the try below, so a name
        // that is not a SyncType is not passed to handleFailure.
        val syncType = syncTypeString?.let { SyncType.valueOf(it) } ?: SyncType.FULL_SYNC
        // runAttemptCount starts at 0, which is why the log line adds 1.
        val attemptNumber = runAttemptCount

        Log.d(TAG, "Starting work: $syncType (attempt ${attemptNumber + 1})")

        // Only thrown exceptions reach handleFailure and can be retried. A DomainResult.Error or a
        // failed Result is turned into a failure directly by the sync methods, without a retry.
        return try {
            when (syncType) {
                SyncType.PLAYLIST_M3U -> syncM3uPlaylist()
                SyncType.PLAYLIST_XTREAM -> syncXtreamPlaylist()
                SyncType.EPG_SOURCE -> syncEpgSource()
                SyncType.FULL_SYNC -> syncAll()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Work failed: ${e.message}", e)
            handleFailure(e)
        }
    }

    private suspend fun syncM3uPlaylist(): Result {
        // -1 marks a missing id. The id is only checked here and is not passed to importFromUrl,
        // which is keyed by URL and name.
        val playlistId = inputData.getLong("playlist_id", -1L)
        val url = inputData.getString("playlist_url")
        val name = inputData.getString("playlist_name") ?: "Playlist"

        if (playlistId == -1L || url.isNullOrBlank()) {
            return failWithError("Invalid playlist data")
        }

        Log.d(TAG, "Syncing M3U playlist: $name ($url)")
        updateProgress(0, "Descargando $name...", currentPhase = "downloading")

        // The when has no else branch, so it covers the two DomainResult cases, Success and Error.
        // The import is flagged as an auto-update.
        return when (val result = importPlaylistUseCase.importFromUrl(
            url = url,
            playlistName = name,
            isAutoUpdate = true
        )) {
            is DomainResult.Success -> {
                Log.d(TAG, "M3U sync completed: ${result.data.streamsImported} streams imported")
                successWithData(result.data.streamsImported)
            }
            is DomainResult.Error -> {
                Log.e(TAG, "M3U sync failed: ${result.message}")
                failWithError(result.message ?: "Import failed")
            }
        }
    }

    private suspend fun syncXtreamPlaylist(): Result {
        // The id is optional here. Only the server URL, username and password are required by the
        // check below.
        val playlistIdRaw = inputData.getLong("playlist_id", -1L)
        val name = inputData.getString("playlist_name") ?: "Xtream"
        val serverUrl = inputData.getString("xtream_server_url")
        val username = inputData.getString("xtream_username")
        val password = inputData.getString("xtream_password")
        // Each content type is imported only when its flag was set explicitly, because a missing
        // key reads as false.
        val importLive = inputData.getBoolean("import_live", false)
        val importVod = inputData.getBoolean("import_vod", false)
        val importSeries = inputData.getBoolean("import_series", false)

        if (serverUrl.isNullOrBlank() || username.isNullOrBlank() || password.isNullOrBlank()) {
            return failWithError("Invalid Xtream playlist data")
        }

        // Check if the playlist exists in DB before passing existingPlaylistId,
        // in case the playlist was deleted while a sync was in progress.
        val playlistIdOrNull = if (playlistIdRaw > 0) {
            // Ids of 0 or less, including the -1 default, skip the lookup. A lookup that returns
            // Error or null data also gives null, so the use case receives no existing id.
            val existing = playlistRepository.getPlaylist(playlistIdRaw)
            if (existing is DomainResult.Success && existing.data != null) {
                playlistIdRaw
            } else {
                Log.w(TAG, "Playlist $playlistIdRaw no longer exists in DB, will create new")
                null
            }
        } else {
            null
        }

        Log.d(TAG, "Syncing Xtream playlist: $name ($serverUrl)")
        updateProgress(0, "Conectando con $name...", currentPhase = "authenticating")

        val result = xtreamPlaylistSyncUseCase.sync(
            serverUrl = serverUrl,
            username = username,
            password = password,
            playlistName = name,
            existingPlaylistId = playlistIdOrNull,
            importLive = importLive,
            importVod = importVod,
            importSeries = importSeries,
            isAutoUpdate = true
        )

        // sync returns a Kotlin Result, so it is folded rather than matched. For example, 100
        // live, 20 VOD and 5 series items report 125 as items_processed.
        return result.fold(
            onSuccess = { syncResult ->
                val totalImported = syncResult.liveStreamsImported + syncResult.vodStreamsImported + syncResult.seriesImported
                Log.d(TAG, "Xtream sync completed: $totalImported items imported")
                successWithData(totalImported)
            },
            onFailure = { error ->
                val message = error.message ?: "Sync failed"
                Log.e(TAG, "Xtream sync failed: $message")
                failWithError(message)
            }
        )
    }

    private suspend fun syncEpgSource(): Result {
        val sourceId = inputData.getLong("epg_source_id", -1L)

        if (sourceId == -1L) {
            return failWithError("Invalid EPG source ID")
        }

        Log.d(TAG, "Syncing EPG source: $sourceId")
        updateProgress(0, "Descargando guía EPG...", currentPhase = "downloading")

        return when (val result = epgRepository.refreshSource(sourceId)) {
            is DomainResult.Success -> {
                Log.d(TAG, "EPG sync completed for source $sourceId")
                // A single EPG refresh reports 0 processed items, because the refresh result is
                // not read for a count.
                successWithData(0)
            }
            is DomainResult.Error -> {
                Log.e(TAG, "EPG sync failed: ${result.message}")
                failWithError(result.message ?: "EPG refresh failed")
            }
        }
    }

    private suspend fun syncAll(): Result {
        Log.d(TAG, "Starting full sync (periodic check)")

        // The preferences are read once as a snapshot, so changes made during this run do not
        // affect it.
        val preferences = userPreferences.preferencesFlow.first()
        var totalItems = 0
        val errors = mutableListOf<String>()
        // This flag changes only the final progress message, not the returned Result.
        var nothingToUpdate = true

        // Sync playlists if auto-update enabled
        if (preferences.autoUpdateLists) {
            // Playlists use the 0 to 50 progress range and EPG sources use 50 to 100, which
            // matches the offsets computed in the two update helpers.
            updateProgress(0, "Verificando listas...", currentPhase = "playlists")
            val playlistResult = updateAllPlaylists()
            totalItems += playlistResult.first
            errors.addAll(playlistResult.second)
            // Any imported item or any error marks the run as having done work. Skipped
            // playlists do not.
            if (playlistResult.first > 0 || playlistResult.second.isNotEmpty()) {
                nothingToUpdate = false
            }
        }

        // Sync EPG if auto-update enabled
        if (preferences.autoUpdateEpg) {
            updateProgress(50, "Verificando EPG...", currentPhase = "epg")
            val epgResult = updateAllEpgSources()
            totalItems += epgResult.first
            errors.addAll(epgResult.second)
            if (epgResult.first > 0 || epgResult.second.isNotEmpty()) {
                nothingToUpdate = false
            }
        }

        // Report completion
        if (nothingToUpdate) {
            Log.d(TAG, "Periodic sync check: nothing needs updating yet")
            updateProgress(100, "Sin actualizaciones pendientes", currentPhase = "completed")
        } else {
            Log.d(TAG, "Periodic sync completed: $totalItems items updated")
            updateProgress(100, "Sincronización completada", currentPhase = "completed")
        }

        // Both branches return success, so per-item errors are only logged. A failure or retry can
        // come from this path only when an exception escapes, for example from reading preferences
        // or from the observe calls in the helpers, which are outside their per-item try blocks.
        return if (errors.isEmpty()) {
            successWithData(totalItems)
        } else {
            Log.w(TAG, "Full sync completed with errors: ${errors.joinToString()}")
            // Partial success still counts as success
            successWithData(totalItems)
        }
    }

    private suspend fun updateAllPlaylists(): Pair<Int, List<String>> {
        // The filter keeps only entries with a non-blank url, which is what lets the url!! below
        // not throw.
        val allPlaylists = playlistRepository.observeAllPlaylists().first()
        val playlistsToUpdate = allPlaylists.filter { it.needsUpdate() && !it.url.isNullOrBlank() }

        if (playlistsToUpdate.isEmpty()) {
            Log.d(TAG, "No playlists need updating at this time")
            return 0 to emptyList()
        }

        Log.d(TAG, "Playlists needing update: ${playlistsToUpdate.size} of ${allPlaylists.size}")

        var totalUpdated = 0
        val errors = mutableListOf<String>()

        playlistsToUpdate.forEachIndexed { index, playlist ->
            try {
                // The per-item value stays below 50. With 4 playlists it steps through 0, 12, 25
                // and 37, using integer division.
                val progress = (index * 50) / maxOf(playlistsToUpdate.size, 1)
                updateProgress(progress, "Actualizando ${playlist.name}...", currentPhase = "playlists")

                // Xtream playlists are skipped in background sync
                if (playlist.type == PlaylistType.XTREAM) {
                    Log.d(TAG, "Skipping Xtream playlist ${playlist.name} in background sync")
                    // This returns from the lambda only, so the loop continues with the next
                    // playlist.
                    return@forEachIndexed
                }

                val result = importPlaylistUseCase.importFromUrl(
                    url = playlist.url!!,
                    playlistName = playlist.name,
                    isAutoUpdate = true
                )

                // A DomainResult.Error is added to errors, and thrown exceptions are reported
                // as failures too.
                if (result is DomainResult.Success) {
                    totalUpdated += result.data.streamsImported
                } else if (result is DomainResult.Error) {
                    errors.add("${playlist.name}: ${result.message}")
                }
            } catch (e: Exception) {
                // Each playlist has its own catch, so one thrown failure is recorded and the
                // remaining playlists are still processed.
                Log.e(TAG, "Error updating playlist ${playlist.name}", e)
                errors.add("${playlist.name}: ${e.message}")
            }
        }

        return totalUpdated to errors
    }

    private suspend fun updateAllEpgSources(): Pair<Int, List<String>> {
        // This is a one-time snapshot taken with first(), not a continuing observation.
        val allEpgSources = epgRepository.observeAllSources().first()
        val sourcesToUpdate = allEpgSources.filter { it.needsUpdate() }

        if (sourcesToUpdate.isEmpty()) {
            Log.d(TAG, "No EPG sources need updating at this time")
            return 0 to emptyList()
        }

        Log.d(TAG, "EPG sources needing update: ${sourcesToUpdate.size} of ${allEpgSources.size}")

        var totalUpdated = 0
        val errors = mutableListOf<String>()

        sourcesToUpdate.forEachIndexed { index, source ->
            try {
                // The value is offset into the upper half of the range. With 2 sources it posts 50
                // and then 75.
                val progress = 50 + (index * 50) / maxOf(sourcesToUpdate.size, 1)
                updateProgress(progress, "Actualizando EPG: ${source.name}...", currentPhase = "epg")

                val result = epgRepository.refreshSource(source.id)
                if (result is DomainResult.Success) {
                    // The count added is programCount from the snapshot taken before the refresh.
                    totalUpdated += source.programCount
                } else if (result is DomainResult.Error) {
                    errors.add("${source.name}: ${result.message}")
                }
            } catch (e: Exception) {
                // As in the playlist loop, a thrown exception is stored with the source name, and
                // the loop carries on.
                Log.e(TAG, "Error updating EPG source ${source.name}", e)
                errors.add("${source.name}: ${e.message}")
            }
        }

        return totalUpdated to errors
    }

    private fun handleFailure(e: Exception): Result {
        // For example, at runAttemptCount 1 this logs "attempt 2/3" and returns retry. At count 3
        // it returns failure with the exception message.
        return if (runAttemptCount < MAX_RETRIES) {
            Log.d(TAG, "Retrying... (attempt ${runAttemptCount + 1}/$MAX_RETRIES)")
            Result.retry()
        } else {
            failWithError(e.message ?: "Unknown error after $MAX_RETRIES attempts")
        }
    }

    /**
     * Success output always carries progress 100 and the fixed message "Completado", together with
     * the item count of the path that finished.
     */
    private fun successWithData(itemsProcessed: Int): Result {
        return Result.success(
            workDataOf(
                "items_processed" to itemsProcessed,
                "progress" to 100,
                "progress_message" to "Completado"
            )
        )
    }

    /**
     * Failure output carries only the message, with no progress or item count.
     */
    private fun failWithError(message: String): Result {
        return Result.failure(
            workDataOf("progress_message" to message)
        )
    }

    /**
     * Every call in this class passes only progress, message and currentPhase, so items_processed
     * and total_items are published as 0.
     */
    private suspend fun updateProgress(
        progress: Int,
        message: String,
        itemsProcessed: Int = 0,
        totalItems: Int = 0,
        currentPhase: String? = null
    ) {
        val data = workDataOf(
            "progress" to progress,
            "progress_message" to message,
            "items_processed" to itemsProcessed,
            "total_items" to totalItems,
            "current_phase" to currentPhase
        )
        // setProgress publishes this map as the work's current progress, replacing the previous
        // map as a whole rather than merging key by key.
        setProgress(data)
    }
}
