/*
 * Holds the recordings screen state in one StateFlow and keeps it in step with the recording
 * repository. A collector started at construction splits every emitted list by status, and the
 * screen's actions either change flags or launch coroutines that update that state. Moves,
 * deletions and imports act on files next to the database rows, treating a recording as a .ts file
 * with sibling .nfo and .jpg files. Paths that begin with two backslashes are treated as network
 * paths and turned into URLs through the proxy server and the default SMB config. Other paths are
 * read as local files, falling back to a .part sibling.
 */
package com.elvobex.player.ui.recordings

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.model.Recording
import com.elvobex.player.domain.model.RecordingStatus
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.domain.repository.RecordingRepository
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.service.RecordingService
import java.io.File
import java.time.Instant
import java.time.ZonedDateTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class RecordingsViewModel(
    private val recordingRepository: RecordingRepository,
    private val recordingManager: RecordingManager,
    private val smbProxyServer: SmbProxyServer,
    private val smbRepository: SmbRepository
) : ViewModel() {

    /**
     * Single source of truth for the screen. Every writer replaces it with a copy(), so fields
     * such as the filter and the dialog flags carry over between updates.
     */
    private val _uiState = MutableStateFlow(RecordingsUiState())
    val uiState: StateFlow<RecordingsUiState> = _uiState.asStateFlow()

    /**
     * Keeps the repository collector so that a refresh can cancel it first; without this, each
     * refresh would add another collector writing the same state.
     */
    private var loadJob: Job? = null

    /**
     * Loading starts before the scan; imports are checked against the recordings already in the
     * database.
     */
    init {
        loadRecordings()
        scanAndImportExternalRecordings()
    }

    /**
     * Restarts the long-lived collection of all recordings. The collect call does not return while
     * the flow stays open, so the job runs until it is cancelled or the flow fails.
     */
    private fun loadRecordings() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            try {
                // Each emission rebuilds all four status buckets and the total together, so the
                // lists never mix data from two emissions. Example: with completed recordings of
                // 100 and 250 bytes plus one active one, totalRecordingSize is 350, because only
                // completed recordings are summed.
                recordingRepository.observeAllRecordings().collect { recordings ->
                    val active = recordings.filter { it.status == RecordingStatus.RECORDING }
                    val scheduled = recordings.filter { it.status == RecordingStatus.SCHEDULED }
                    val completed = recordings.filter { it.status == RecordingStatus.COMPLETED }
                    val failed = recordings.filter { it.status == RecordingStatus.FAILED }

                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        recordings = recordings,
                        activeRecordings = active,
                        scheduledRecordings = scheduled,
                        completedRecordings = completed,
                        failedRecordings = failed,
                        totalRecordingSize = completed.sumOf { it.fileSize }
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling loadJob on refresh or when the ViewModel is cleared
                // ends the coroutine, instead of being shown as a load error by the catch below.
                throw e
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Error loading recordings"
                )
            }
        }
    }

    fun refresh() {
        loadRecordings()
    }

    /**
     * A null status means no filter; getFilteredRecordings then returns the full list.
     */
    fun setStatusFilter(status: RecordingStatus?) {
        _uiState.value = _uiState.value.copy(filterStatus = status)
    }

    /**
     * Reads the current snapshot, so the result is only as fresh as the last emission. Each of the
     * four statuses maps to its pre-split bucket, and any other value, null included, yields every
     * recording.
     */
    fun getFilteredRecordings(): List<Recording> {
        val state = _uiState.value
        return when (state.filterStatus) {
            RecordingStatus.RECORDING -> state.activeRecordings
            RecordingStatus.SCHEDULED -> state.scheduledRecordings
            RecordingStatus.COMPLETED -> state.completedRecordings
            RecordingStatus.FAILED -> state.failedRecordings
            else -> state.recordings
        }
    }

    fun selectRecording(recording: Recording) {
        _uiState.value = _uiState.value.copy(selectedRecording = recording)
    }

    /**
     * Also drops the delete dialog, since that dialog acts on the selected recording.
     */
    fun clearSelection() {
        _uiState.value = _uiState.value.copy(selectedRecording = null, showDeleteConfirmation = false)
    }

    fun showDeleteConfirmation(recording: Recording) {
        _uiState.value = _uiState.value.copy(
            selectedRecording = recording,
            showDeleteConfirmation = true
        )
    }

    fun hideDeleteConfirmation() {
        _uiState.value = _uiState.value.copy(showDeleteConfirmation = false)
    }

    /**
     * The dialog appears only after the storage query finishes, and it lists only locations
     * reported as available.
     */
    fun showMoveDialog(recording: Recording) {
        viewModelScope.launch {
            val storageInfo = recordingManager.getAvailableStorageLocations()
            val targets = storageInfo.filter { it.isAvailable }
            _uiState.value = _uiState.value.copy(
                selectedRecording = recording,
                showMoveDialog = true,
                moveStorageLocations = targets
            )
        }
    }

    fun hideMoveDialog() {
        // Empties the target list too, so the next opening shows a fresh query rather than old
        // locations.
        _uiState.value = _uiState.value.copy(showMoveDialog = false, moveStorageLocations = emptyList())
    }

    /**
     * Picks a strategy by source and target. Local to network copies through the recording
     * manager, network to local is refused, and any other pair copies on the local file system.
     * Early exits after the loading flag is set clear it again and set an error; success clears
     * the error.
     */
    fun moveRecording(recording: Recording, targetLocation: StorageLocation) {
        viewModelScope.launch {
            try {
                val filePath = recording.filePath
                if (filePath == null) {
                    _uiState.value = _uiState.value.copy(error = "Recording has no file path")
                    return@launch
                }

                // Check if already in target location
                if (recording.storageLocation == targetLocation) {
                    _uiState.value = _uiState.value.copy(error = "Recording is already in this location")
                    return@launch
                }

                // Set only after the two cheap checks pass, so their early returns leave the
                // loading flag untouched.
                _uiState.value = _uiState.value.copy(isLoading = true)

                when {
                    // Local -> Network: use the network copy method
                    recording.storageLocation != StorageLocation.NETWORK && targetLocation == StorageLocation.NETWORK -> {
                        val sourceFile = File(filePath)
                        if (!sourceFile.exists()) {
                            _uiState.value = _uiState.value.copy(isLoading = false, error = "Archivo origen no encontrado: $filePath")
                            return@launch
                        }

                        // Copy .ts file to network
                        val copyResult = recordingManager.copyRecordingToNetwork(sourceFile, deleteOriginal = false)
                        // The main file must copy. If it fails, nothing is deleted and the
                        // database keeps the local path.
                        if (copyResult.isFailure) {
                            val error = copyResult.exceptionOrNull()?.message ?: "Error desconocido al copiar al almacenamiento de red"
                            _uiState.value = _uiState.value.copy(isLoading = false, error = error)
                            return@launch
                        }
                        // Derived from the file name only. A null result skips the database update
                        // and every deletion below, so the recording stays local even if copies
                        // were written to the share.
                        val networkPath = recordingManager.getNetworkRecordingPath(sourceFile.name)

                        // Copy .nfo and .jpg
                        val nfoFile = File(filePath.replace(Regex("\\.ts$"), ".nfo"))
                        // Starts true so that a missing .nfo counts as done. It turns false only
                        // when an existing sidecar fails to copy, which keeps that local file from
                        // being deleted.
                        var nfoCopied = true
                        if (nfoFile.exists()) {
                            nfoCopied = recordingManager.copyRecordingToNetwork(nfoFile, deleteOriginal = false).isSuccess
                        }
                        // Only a trailing .ts is replaced; for example, /rec/show.ts becomes
                        // /rec/show.jpg.
                        val jpgFile = File(filePath.replace(Regex("\\.ts$"), ".jpg"))
                        var jpgCopied = true
                        if (jpgFile.exists()) {
                            jpgCopied = recordingManager.copyRecordingToNetwork(jpgFile, deleteOriginal = false).isSuccess
                        }

                        // Update database and delete local files
                        if (networkPath != null) {
                            // The database is changed before the local files are removed, so a
                            // failed delete leaves a stray local copy rather than a row pointing
                            // at a removed file.
                            recordingRepository.updateRecordingPath(recording.id, networkPath)
                            recordingRepository.updateRecordingStorageLocation(recording.id, StorageLocation.NETWORK)
                            // The .ts is deleted with no further check, relying on the isFailure
                            // test above.
                            sourceFile.delete()
                            if (nfoCopied) nfoFile.delete()
                            if (jpgCopied) jpgFile.delete()
                        }
                    }

                    // Network -> Local: not supported
                    recording.storageLocation == StorageLocation.NETWORK && targetLocation != StorageLocation.NETWORK -> {
                        // Returns before the final state write so that this error is not cleared
                        // at the end.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = "Moving from network to local storage is not supported yet"
                        )
                        return@launch
                    }

                    // Internal <-> External: Use file system copy
                    else -> {
                        // Reached only when neither side is the network, since equal locations
                        // returned earlier.
                        val sourceFile = File(filePath)
                        if (!sourceFile.exists()) {
                            _uiState.value = _uiState.value.copy(isLoading = false, error = "Source file not found: $filePath")
                            return@launch
                        }

                        val targetDir = recordingManager.getRecordingDirectory(targetLocation)
                        val targetFile = File(targetDir, sourceFile.name)

                        // Refuses to overwrite: an existing file with the same name in the target
                        // makes the move stop without touching either copy.
                        if (targetFile.exists()) {
                            _uiState.value = _uiState.value.copy(isLoading = false, error = "File already exists in target location")
                            return@launch
                        }

                        // copyTo without overwrite would also throw on an existing target; the
                        // check above reports that case with its own message instead of the
                        // generic catch.
                        sourceFile.copyTo(targetFile)

                        // The copy is accepted only when the sizes match. Example: a
                        // 2,000,000-byte source with a 1,999,000-byte target fails the check, so
                        // the partial target is removed and the source stays.
                        if (targetFile.exists() && targetFile.length() == sourceFile.length()) {
                            sourceFile.delete()

                            // Move metadata files
                            val nfoFile = File(filePath.replace(Regex("\\.ts$"), ".nfo"))
                            if (nfoFile.exists()) {
                                // Unlike the .ts, sidecars overwrite any same-named file in the
                                // target. They are moved only after the video copy has passed the
                                // size check.
                                nfoFile.copyTo(File(targetDir, nfoFile.name), overwrite = true)
                                nfoFile.delete()
                            }
                            val jpgFile = File(filePath.replace(Regex("\\.ts$"), ".jpg"))
                            if (jpgFile.exists()) {
                                jpgFile.copyTo(File(targetDir, jpgFile.name), overwrite = true)
                                jpgFile.delete()
                            }

                            // The stored path becomes the absolute target path, so later file
                            // lookups find the moved copy.
                            recordingRepository.updateRecordingPath(recording.id, targetFile.absolutePath)
                            recordingRepository.updateRecordingStorageLocation(recording.id, targetLocation)
                        } else {
                            targetFile.delete()
                            _uiState.value = _uiState.value.copy(isLoading = false, error = "Failed to move file")
                            return@launch
                        }
                    }
                }

                _uiState.value = _uiState.value.copy(isLoading = false, error = null)
            } catch (e: Exception) {
                // Any failure, such as a copyTo error, lands here with the loading flag cleared;
                // files already copied or deleted are left as they are.
                Log.e("RecordingsViewModel", "Error moving recording", e)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = "Error moving recording: ${e.message}"
                )
            }
        }
    }

    /**
     * Removes the video and its .nfo file when asked, then removes the row. With deleteFile false
     * or no path, only the row is removed.
     */
    fun deleteRecording(recording: Recording, deleteFile: Boolean = true) {
        viewModelScope.launch {
            try {
                val filePath = recording.filePath
                if (deleteFile && filePath != null) {
                    val file = File(filePath)
                    // Delete results are ignored, so the row is removed even if a file stays on
                    // disk.
                    if (file.exists()) file.delete()

                    val nfoFile = File(filePath.replace(Regex("\\.ts$"), ".nfo"))
                    if (nfoFile.exists()) nfoFile.delete()
                }

                recordingRepository.deleteRecording(recording.id)
                // Both run after the row is gone; clearSelection drops the selected recording as
                // well as the dialog flag.
                hideDeleteConfirmation()
                clearSelection()
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = "Error deleting recording: ${e.message}"
                )
            }
        }
    }

    /**
     * Sets no state on success; the screen changes only when the collector started by
     * loadRecordings sees new repository data.
     */
    fun cancelScheduledRecording(recording: Recording) {
        viewModelScope.launch {
            try {
                recordingRepository.cancelRecording(recording.id)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = "Error cancelling recording: ${e.message}"
                )
            }
        }
    }

    /**
     * Calls the service directly with the caller's Context and changes no state here.
     */
    fun stopRecording(context: Context, recording: Recording) {
        RecordingService.stopRecording(context, recording.id)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Picks a size source in order. A network path that is still recording uses its local temp
     * file's length, or 0 if there is none; other network recordings use the stored size. Local
     * files use the file, then its .part sibling, then the stored size.
     */
    fun getActualFileSize(recording: Recording): Long {
        val filePath = recording.filePath ?: return 0L

        // The literal is two backslash characters, the prefix of a UNC path such as
        // \\server\share\show.ts.
        if (filePath.startsWith("\\\\")) {
            if (recording.status == RecordingStatus.RECORDING) {
                val tempFile = recordingManager.getLocalTempPathForNetworkRecording(filePath)
                return tempFile?.length() ?: 0L
            }
            return recording.fileSize
        }

        val file = File(filePath)
        val partFile = File("$filePath.part")

        return when {
            file.exists() -> file.length()
            partFile.exists() -> partFile.length()
            else -> recording.fileSize
        }
    }

    /**
     * Uses binary units, with integer division below 1 GB. Example: 1,572,864 bytes gives 1 MB
     * because the half is dropped, while 1,610,612,736 bytes gives 1.50 GB. The default locale
     * decides the decimal separator in the GB case.
     */
    fun formatFileSize(bytes: Long): String {
        return when {
            bytes < 1024L -> "$bytes B"
            bytes < 1024L * 1024 -> "${bytes / 1024} KB"
            bytes < 1024L * 1024 * 1024 -> "${bytes / (1024 * 1024)} MB"
            else -> String.format("%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }

    /**
     * Returns a URL or an absolute path for the player, or null when nothing usable is found.
     */
    fun getPlaybackPath(recording: Recording): String? {
        val basePath = recording.filePath ?: return null
        Log.d("RecordingsViewModel", "getPlaybackPath: basePath='$basePath', status=${recording.status}")

        // Network recordings
        if (basePath.startsWith("\\\\")) {
            // An in-progress network recording is served from its local temp file through the
            // proxy with isRecording set. An empty or missing temp file falls through to the share
            // lookup below.
            if (recording.status == RecordingStatus.RECORDING) {
                Log.d("RecordingsViewModel", "Network recording IN PROGRESS - looking for local temp file")
                val tempFile = recordingManager.getLocalTempPathForNetworkRecording(basePath)
                if (tempFile != null && tempFile.length() > 0) {
                    val proxyUrl = smbProxyServer.getLocalStreamUrl(tempFile.absolutePath, isRecording = true)
                    Log.d("RecordingsViewModel", "Found temp file, proxy URL: $proxyUrl")
                    // Falls back to the raw path if the proxy gives no URL.
                    return proxyUrl ?: tempFile.absolutePath
                }
                Log.w("RecordingsViewModel", "No temp file found for network recording in progress!")
            }

            // runBlocking blocks the calling thread until the default config has been read.
            val config = runBlocking { smbRepository.getDefaultConfig() }
            if (config != null) {
                val streamUrl = smbProxyServer.getStreamUrlFromNetworkPath(basePath, config)
                if (streamUrl != null) return streamUrl
            }
            return null
        }

        // Local files
        val file = File(basePath)
        val partFile = File("$basePath.part")

        // The finished file wins over the .part file, and zero-length files count as absent.
        // Example: an empty show.ts next to a 5 MB show.ts.part plays the .part file.
        val actualFilePath = when {
            file.exists() && file.length() > 0 -> file
            partFile.exists() && partFile.length() > 0 -> partFile
            else -> return null
        }

        // Local recording currently in progress
        if (recording.status == RecordingStatus.RECORDING) {
            val proxyUrl = smbProxyServer.getLocalStreamUrl(actualFilePath.absolutePath, isRecording = true)
            return proxyUrl ?: actualFilePath.absolutePath
        }

        return actualFilePath.absolutePath
    }

    /**
     * Applies a 1,048,576-byte floor to every source, so a file of 1,048,575 bytes is reported as
     * not playable. Network recordings that are not recording also need a default SMB config.
     */
    fun hasPlayableFile(recording: Recording): Boolean {
        val basePath = recording.filePath ?: return false

        if (basePath.startsWith("\\\\")) {
            if (recording.status == RecordingStatus.RECORDING) {
                val tempFile = recordingManager.getLocalTempPathForNetworkRecording(basePath)
                return tempFile != null && tempFile.length() >= 1024 * 1024
            }
            // Checks only the stored size, not the share itself.
            return runBlocking { smbRepository.getDefaultConfig() } != null &&
                    recording.fileSize >= 1024 * 1024
        }

        val file = File(basePath)
        val partFile = File("$basePath.part")

        return (file.exists() && file.length() >= 1024 * 1024) ||
                (partFile.exists() && partFile.length() >= 1024 * 1024)
    }

    /**
     * Derives the thumbnail from the video path. Network thumbnails return a proxy URL without
     * checking that the .jpg exists, while local ones must exist and be non-empty.
     */
    fun getThumbnailPath(recording: Recording): String? {
        val tsPath = recording.filePath ?: return null

        val jpgPath = tsPath.replace(Regex("\\.ts$"), ".jpg")

        if (jpgPath.startsWith("\\\\")) {
            val config = runBlocking { smbRepository.getDefaultConfig() }
            return if (config != null) {
                smbProxyServer.getStreamUrlFromNetworkPath(jpgPath, config)
            } else null
        }

        val file = File(jpgPath)
        return if (file.exists() && file.length() > 0) jpgPath else null
    }

    /**
     * Shows every location, available or not, unlike the move dialog.
     */
    fun showStorageInfo() {
        viewModelScope.launch {
            val storageInfo = recordingManager.getAvailableStorageLocations()
            _uiState.value = _uiState.value.copy(
                showStorageInfo = true,
                storageInfo = storageInfo
            )
        }
    }

    fun hideStorageInfo() {
        _uiState.value = _uiState.value.copy(showStorageInfo = false)
    }

    /**
     * Runs the local scan, then the network scan, and imports each found recording whose path is
     * not yet stored. Any exception stops the remaining imports and shows a single error.
     */
    fun scanAndImportExternalRecordings() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)

            try {
                val localRecordings = recordingManager.scanForExternalRecordings()
                val networkRecordings = recordingManager.scanForNetworkRecordings()
                val allRecordings = localRecordings + networkRecordings
                var importedCount = 0

                allRecordings.forEach { recordingInfo ->
                    val existingRecordings = recordingRepository.observeAllRecordings().first()
                    // A path stored in the metadata takes precedence over the scanned file's own
                    // path.
                    val recordingPath = recordingInfo.metadata.filePath
                        ?: recordingInfo.tsFile.absolutePath

                    // Duplicates are matched by exact path string against the current database
                    // list, so an import is skipped only if that path is already stored.
                    val exists = existingRecordings.any { it.filePath == recordingPath }

                    if (!exists) {
                        val metadata = recordingInfo.metadata

                        // An unparseable start time becomes the import time, and the end then
                        // defaults to one hour later. Example: a missing endTime with a 20:00
                        // start gives 21:00.
                        val startTime = try {
                            ZonedDateTime.parse(metadata.startTime)
                        } catch (e: Exception) {
                            ZonedDateTime.now()
                        }

                        val endTime = try {
                            metadata.endTime?.let { ZonedDateTime.parse(it) }
                                ?: startTime.plusHours(1)
                        } catch (e: Exception) {
                            startTime.plusHours(1)
                        }

                        // Network entries use the size recorded in their metadata; local ones use
                        // the .ts length on disk.
                        val realFileSize = if (recordingInfo.storageLocation == StorageLocation.NETWORK) {
                            metadata.fileSize
                        } else {
                            recordingInfo.tsFile.length()
                        }

                        // Any status string other than FAILED is imported as COMPLETED, and an
                        // unparseable createdAt becomes the import time.
                        val recording = Recording(
                            channelId = metadata.channelId,
                            channelName = metadata.channelName,
                            programTitle = metadata.programTitle,
                            startTime = startTime,
                            endTime = endTime,
                            status = when (metadata.status) {
                                "COMPLETED" -> RecordingStatus.COMPLETED
                                "FAILED" -> RecordingStatus.FAILED
                                else -> RecordingStatus.COMPLETED
                            },
                            filePath = recordingPath,
                            fileSize = realFileSize,
                            storageLocation = recordingInfo.storageLocation,
                            createdAt = try {
                                Instant.parse(metadata.createdAt)
                            } catch (e: Exception) {
                                Instant.now()
                            }
                        )

                        // Imported rows are stored through scheduleRecording with null as the
                        // second argument, and they reach the screen through the collector.
                        recordingRepository.scheduleRecording(recording, null)
                        importedCount++
                        Log.d("RecordingsViewModel", "Imported recording: $recordingPath from ${recordingInfo.storageLocation}")
                    }
                }

                if (importedCount > 0) {
                    Log.i("RecordingsViewModel", "Imported $importedCount external recordings (local + network)")
                }

                // Clears any earlier error as well as the loading flag, even when nothing was
                // imported.
                _uiState.value = _uiState.value.copy(isLoading = false, error = null)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = "Error scanning for external recordings: ${e.message}"
                )
            }
        }
    }
}
