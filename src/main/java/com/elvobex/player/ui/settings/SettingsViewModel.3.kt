package com.elvobex.player.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.data.backup.transfer.TransferServer
import com.elvobex.player.data.backup.transfer.TransferServerState
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.model.XtreamContentType
import com.elvobex.player.domain.repository.EpgImportState
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.util.DevicePerformanceDetector
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val context: Context,
    private val epgRepository: EpgRepository,
    private val importPlaylistUseCase: ImportPlaylistUseCase,
    private val xtreamPlaylistSyncUseCase: XtreamPlaylistSyncUseCase,
    private val userPreferences: UserPreferences,
    private val recordingManager: RecordingManager,
    private val backupRepository: BackupRepository,
    private val transferServer: TransferServer,
    private val smbRepository: SmbRepository,
    private val devicePerformanceDetector: DevicePerformanceDetector
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Used for one-shot events such as error messages. With no replay, a collector that starts
     * late never sees events sent before it subscribed.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()
    val effects: SharedFlow<SettingsEffect> = _effects.asSharedFlow()

    /**
     * first() takes a single snapshot of the preferences. Later preference changes do not update
     * this state unless it runs again.
     */
    private fun loadUserPreferences() {
        viewModelScope.launch {
            // The preferences, the storage locations and the performance check are all gathered
            // before one update. This means the UI never shows half-loaded settings.
            val prefs = userPreferences.preferencesFlow.first()
            val storageLocations = recordingManager.getAvailableStorageLocations()
            val performanceInfo = devicePerformanceDetector.detectPerformance(context)

            _uiState.update {
                it.copy(
                    decoderPreference = prefs.decoderPreference,
                    enableFFmpegDecoder = prefs.enableFFmpegDecoder,
                    preferAudioDescriptive = prefs.preferAudioDescriptive,
                    subtitleSize = prefs.subtitleSize,
                    subtitleStyle = prefs.subtitleStyle,

                    // Streaming optimization
                    streamPriorityMode = prefs.streamPriorityMode,
                    preferredQuality = prefs.preferredQuality,
                    bufferSizeMs = prefs.bufferSizeMs,

                    // Failover
                    failoverBehavior = prefs.failoverBehavior,
                    failoverLevel = prefs.failoverLevel,
                    enableStreamAutoRecovery = prefs.enableStreamAutoRecovery,

                    // Language preferences
                    preferredAudioLanguage = prefs.preferredAudioLanguage,
                    preferredSubtitleLanguage = prefs.preferredSubtitleLanguage,
                    preferredAppLanguage = prefs.preferredLanguage,

                    // Channel visibility
                    hideChannelsWithoutStreams = prefs.hideChannelsWithoutStreams,

                    // Performance mode
                    performanceMode = prefs.performanceMode,
                    // Suggest performance mode if the detector recommends it and it is not already enabled
                    showPerformanceModeSuggestion = performanceInfo.shouldSuggestPerformanceMode && !prefs.performanceMode,
                    devicePerformanceScore = performanceInfo.score,

                    // Auto-mark as watched
                    autoMarkWatchedMode = prefs.autoMarkWatchedMode,
                    autoMarkWatchedSecondsBeforeEnd = prefs.autoMarkWatchedSecondsBeforeEnd,
                    autoMarkWatchedPercentage = prefs.autoMarkWatchedPercentage,

                    // Recording storage
                    recordingStorageLocation = prefs.recordingStorageLocation,
                    recordingStartBufferMinutes = prefs.recordingStartBufferMinutes,
                    recordingEndBufferMinutes = prefs.recordingEndBufferMinutes,
                    availableStorageLocations = storageLocations
                )
            }
        }
    }

    /**
     * This runs for the lifetime of viewModelScope. Each EPG import state replaces the progress
     * fields. Success and Error each leave the other's result field unchanged.
     */
    private fun observeEpgImportState() {
        viewModelScope.launch {
            epgRepository.epgImportState.collect { state ->
                _uiState.update { uiState ->
                    when (state) {
                        is EpgImportState.Idle -> uiState.copy(
                            isEpgImporting = false,
                            epgImportProgress = "",
                            epgImportProgressPercentage = 0
                        )

                        is EpgImportState.Loading -> uiState.copy(
                            isEpgImporting = true,
                            epgImportProgress = state.phase,
                            epgImportProgressPercentage = state.progressPercentage
                        )

                        is EpgImportState.Success -> uiState.copy(
                            isEpgImporting = false,
                            epgImportResult = "ok",
                            epgImportSuccessDetails = state.details,
                            epgImportProgress = "",
                            epgImportProgressPercentage = 0
                        )

                        is EpgImportState.Error -> uiState.copy(
                            isEpgImporting = false,
                            epgError = UiText.Dynamic(state.message),
                            epgImportProgress = "",
                            epgImportProgressPercentage = 0
                        )
                    }
                }
            }
        }
    }

    /**
     * This shares isLoading, importProgress and importResult with the Xtream sync collector.
     */
    private fun observeImportState() {
        viewModelScope.launch {
            importPlaylistUseCase.importState.collect { state ->
                _uiState.update { uiState ->
                    when (state) {
                        is ImportPlaylistUseCase.ImportState.Idle -> uiState.copy(
                            isLoading = false,
                            importProgress = "",
                            importProgressPercentage = 0
                        )

                        is ImportPlaylistUseCase.ImportState.Loading -> uiState.copy(
                            isLoading = true,
                            importProgress = state.phase,
                            importProgressPercentage = state.progressPercentage
                        )

                        is ImportPlaylistUseCase.ImportState.Success -> uiState.copy(
                            isLoading = false,
                            importResult = "ok",
                            importSuccessDetails = state.details,
                            importProgress = "",
                            importProgressPercentage = 0
                        )

                        is ImportPlaylistUseCase.ImportState.Error -> uiState.copy(
                            isLoading = false,
                            playlistError = mapErrorToUiText(state.message),
                            importProgress = "",
                            importProgressPercentage = 0
                        )
                    }
                }
            }
        }
    }

    private fun observeSmbConfigs() {
        viewModelScope.launch {
            smbRepository.getAllConfigsFlow().collect { configs ->
                _uiState.update {
                    // isSmbLoading is cleared on every emission, including an empty list, so
                    // having no configs still ends the loading state.
                    it.copy(
                        smbConfigs = configs,
                        isSmbLoading = false // Stop loading once we have configs
                    )
                }
            }
        }
    }

    private fun observeTransferServerState() {
        viewModelScope.launch {
            transferServer.serverState.collect { state ->
                _uiState.update {
                    // The PIN is only kept while the server is Running, and the target file only
                    // while it is WaitingForImportUpload. Any other state sets both to null.
                    it.copy(
                        transferServerState = state,
                        transferSessionPin = (state as? TransferServerState.Running)?.sessionPin,
                        transferTargetFile = (state as? TransferServerState.WaitingForImportUpload)?.targetFile
                    )
                }
            }
        }
    }

    /**
     * The sync runs through VOD, Series and Live, and the progress is shown as a single 0-100 bar.
     */
    private fun observeXtreamImportState() {
        viewModelScope.launch {
            xtreamPlaylistSyncUseCase.syncState.collect { state ->
                _uiState.update { uiState ->
                    when (state) {
                        is XtreamPlaylistSyncUseCase.SyncState.Idle -> uiState.copy(
                            isLoading = false,
                            importProgress = "",
                            importProgressPercentage = 0
                        )

                        is XtreamPlaylistSyncUseCase.SyncState.Fetching -> {
                            // Fetching reports 0 for every content type, so the bar returns to 0
                            // at the start of each fetch, even after an earlier type has finished
                            // syncing.
                            val baseProgress = 0
                            uiState.copy(
                                isLoading = true,
                                importProgress = "Fetching ${state.contentType.name.lowercase()}...",
                                importProgressPercentage = baseProgress
                            )
                        }

                        is XtreamPlaylistSyncUseCase.SyncState.Syncing -> {
                            // Combine progress from all 3 content types (VOD=0-33%, Series=33-66%, Live=66-100%)
                            val totalProgress = when (state.contentType) {
                                // Integer division splits the bar into thirds. SERIES at 50% gives
                                // 33 + 16 = 49, and LIVE at 100% gives 66 + 33 = 99.
                                XtreamContentType.VOD -> state.percent / 3
                                // SERIES starts where VOD tops out (100 / 3 = 33), so the bar does
                                // not step backwards between these two phases.
                                XtreamContentType.SERIES -> 33 + (state.percent / 3)
                                XtreamContentType.LIVE -> 66 + (state.percent / 3)
                                else -> state.percent // Fallback for EPG or unknown types
                            }
                            // This reuses importProgress and isLoading, which the playlist import
                            // collector also writes. Whichever flow emits last decides what is
                            // shown.
                            uiState.copy(
                                isLoading = true,
                                importProgress = state.message,
                                importProgressPercentage = totalProgress
                            )
                        }

                        is XtreamPlaylistSyncUseCase.SyncState.Success -> uiState.copy(
                            isLoading = false,
                            importResult = "ok",
                            importSuccessDetails = "VOD: ${state.vodCount} | Series: ${state.seriesCount} | Live: ${state.liveCount}",
                            importProgress = "",
                            importProgressPercentage = 0
                        )

                        is XtreamPlaylistSyncUseCase.SyncState.Error -> uiState.copy(
                            isLoading = false,
                            playlistError = UiText.Dynamic(state.message),
                            importProgress = "",
                            importProgressPercentage = 0
                        )

                        is XtreamPlaylistSyncUseCase.SyncState.RateLimited -> {
                            // Show rate-limited status with retry information
                            val retrySeconds = state.retryAfterMs / 1000
                            // isLoading stays true while the sync waits, so the UI still shows the
                            // import as running. The bar resets to 0 during the wait.
                            uiState.copy(
                                isLoading = true,
                                importProgress = "${state.message} (Retry ${state.retryCount}/${state.maxRetries} in ${retrySeconds}s)",
                                importProgressPercentage = 0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Preview backup before importing.
     * Reads the backup file from a picked URI and shows a preview dialog.
     */
    private fun previewBackupFromUri(uri: Uri) {
        viewModelScope.launch {
            // The loading flag is set before the read starts. It is cleared right after, whether
            // or not the read succeeds.
            _uiState.update { it.copy(isBackupPreviewLoading = true, backupProgressMessage = "Leyendo archivo...") }

            val preview = backupRepository.previewBackupFromUri(uri)
            // Clear loading state whatever the result
            _uiState.update { it.copy(isBackupPreviewLoading = false, backupProgressMessage = null) }
            // A null preview is the only failure signal here. It leads to the error effect instead
            // of the dialog.
            if (preview != null) {
                // The picked URI is stored as localFilePath, so later steps can find the file the
                // user selected.
                _uiState.update {
                    it.copy(
                        showBackupPreviewDialog = true,
                        backupPreview = preview.copy(localFilePath = uri.toString())
                    )
                }
            } else {
                // _effects has no replay or buffer. If nothing is collecting, emit returns at once
                // and this error is dropped.
                _effects.emit(
                    SettingsEffect.ShowError("El archivo de backup es inválido o está corrupto")
                )
            }
        }
    }

}

/**
 * Dynamic text value (for errors from repository with specific details).
 */
data class UiText(val value: String) {
    /**
     * Dynamic wraps a raw string, such as a repository error message, without any lookup or
     * formatting.
     */
    companion object {
        fun Dynamic(value: String) = UiText(value)
    }
}
