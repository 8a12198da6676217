/*
 * Holds and changes the state of the settings screen. The UI sends each SettingsEvent to onEvent,
 * which either copies new flags into _uiState at once or starts a private handler in
 * viewModelScope. Each handler calls a repository, a use case or UserPreferences and reports back
 * in one of two ways: a new SettingsUiState copy, or a one-shot SettingsEffect on _effects.
 * Long-lived collectors started in init keep playlists, EPG sources, import progress, SMB configs
 * and transfer-server state in step with their sources. Some steps must happen in order: the
 * dialog events fill editingPlaylist, editingEpgSource, playlistToDelete or pendingBackupPreview,
 * and the matching save, confirm or import step later reads that field back.
 */
package com.elvobex.player.ui.settings

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.data.backup.transfer.QrCodeGenerator
import com.elvobex.player.data.backup.transfer.TransferServer
import com.elvobex.player.data.backup.transfer.TransferServerState
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.DecoderPreference
import com.elvobex.player.data.local.preferences.FailoverBehavior
import com.elvobex.player.data.local.preferences.FailoverLevel
import com.elvobex.player.data.local.preferences.StreamPriorityMode
import com.elvobex.player.data.local.preferences.SubtitleSize
import com.elvobex.player.data.local.preferences.SubtitleStyle
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.preferences.VideoQuality
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.AuthInfo
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbConnectionResult
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.domain.model.backup.ImportResult
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.util.DevicePerformanceDetector
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Several dependencies and both mutable flows are internal rather than private. This lets helper
 * objects that receive this@SettingsViewModel, such as the collectors and ApplyAssociationResult,
 * reach them from the same module.
 */
class SettingsViewModel(
    private val context: Context,
    internal val playlistRepository: PlaylistRepository,
    internal val epgRepository: EpgRepository,
    internal val channelRepository: ChannelRepository,
    private val importPlaylistUseCase: ImportPlaylistUseCase,
    private val xtreamPlaylistSyncUseCase: XtreamPlaylistSyncUseCase,
    private val xtreamStreamService: XtreamStreamService,
    private val findStreamAssociationsUseCase: FindStreamAssociationsUseCase,
    private val userPreferences: UserPreferences,
    internal val credentialEncryption: CredentialEncryption,
    internal val xtreamAuthService: XtreamAuthService,
    private val recordingManager: RecordingManager,
    // Backup/restore and transfer server
    private val backupRepository: BackupRepository,
    private val transferServer: TransferServer,
    internal val qrCodeGenerator: QrCodeGenerator,
    // SMB source configuration
    private val smbRepository: SmbRepository,
    // Device performance
    private val devicePerformanceDetector: DevicePerformanceDetector,
    internal val contentSyncManager: ContentSyncManager
) : ViewModel() {

    companion object {
        /**
         * Only refreshXtreamAuth uses TAG. The other log calls in this class pass the literal
         * "SettingsViewModel".
         */
        private const val TAG = "SettingsViewModel"
    }

    // ============================================
    // UI STATE
    // ============================================

    internal val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * Read-only view for the UI. Every write goes through _uiState.update, which retries its
     * lambda against the latest value, so concurrent handlers do not overwrite each other's
     * fields.
     */
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no extra buffer. emit suspends until every current subscriber has
     * taken the effect, and if nothing is collecting at that moment, the toast or error is dropped
     * rather than queued.
     */
    internal val _effects = MutableSharedFlow<SettingsEffect>()
    /**
     * Read-only view of the effects for the UI to collect.
     */
    val effects: SharedFlow<SettingsEffect> = _effects.asSharedFlow()

    /**
     * Holds the single collect started by loadData so that a later call can cancel it first.
     * Otherwise two collectors would write playlists and EPG sources at the same time.
     */
    private var loadDataJob: Job? = null

    /**
     * Each call below only launches a coroutine on viewModelScope's main dispatcher. The calls
     * return at once, and the order of the calls does not fix the order in which their first
     * results reach _uiState.
     */
    init {
        loadData()
        loadUserPreferences()
        observeImportState()
        observeXtreamImportState()
        observeEpgImportState()
        observeSmbConfigs()
        observeTransferServerState()
    }

    /**
     * Limpia la base de datos (canales y EPG)
     */
    private fun clearDatabase() {
        // Channels are deleted before EPG programs. If deleteAllChannels throws, the programs are
        // left in place and the failure shows as SettingsError.ClearingDatabase instead of a
        // toast. Playlists and EPG sources themselves are not touched, which is why the toast asks
        // the user to refresh them.
        viewModelScope.launch {
            try {
                channelRepository.deleteAllChannels()
                epgRepository.deleteAllPrograms()
                _effects.emit(SettingsEffect.ShowToast("Base de datos limpiada. Actualiza las listas y EPG."))
            } catch (e: Exception) {
                _uiState.update { it.copy(error = SettingsError.ClearingDatabase(e.message)) }
            }
        }
    }

    /**
     * Confirma y ejecuta la importación del backup
     */
    private fun confirmImportBackup() {
        // pendingBackupPreview is only set by previewBackupFromUri. Without a prior preview this
        // call does nothing and shows no feedback.
        val preview = _uiState.value.pendingBackupPreview ?: return
        // sourceUri holds the picked URI as a string, so parsing it gives back the same document
        // the preview read.
        val uri = Uri.parse(preview.sourceUri)

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isImportingBackup = true,
                    backupProgress = 0,
                    backupMessage = "Importando datos...",
                    showBackupConfirmDialog = false
                )
            }

            // Suspends for the whole import. The only progress values ever set here are 0 before
            // and 100 after, with nothing in between.
            val result = backupRepository.importBackupFromUri(uri)

            // The busy state and the stored preview are cleared before the result is checked, so
            // the dialog closes on success, error and validation failure alike.
            _uiState.update {
                it.copy(
                    isImportingBackup = false,
                    backupProgress = 100,
                    backupMessage = null,
                    pendingBackupPreview = null
                )
            }

            when (result) {
                is ImportResult.Success -> {
                    _effects.emit(SettingsEffect.ShowToast(
                        "Importado: ${result.counts.playlists} listas, ${result.counts.channels} canales, ${result.counts.streams} streams"
                    ))
                    // Recargar datos
                    loadData()
                    loadUserPreferences()
                }
                is ImportResult.Error -> {
                    // Error carries one message, while ValidationError carries a list that is
                    // joined with ", ". For example, two problems "a" and "b" are shown as
                    // "Archivo inválido: a, b".
                    _effects.emit(SettingsEffect.ShowError("Error al importar: ${result.message}"))
                }
                is ImportResult.ValidationError -> {
                    _effects.emit(SettingsEffect.ShowError("Archivo inválido: ${result.errors.joinToString(", ")}"))
                }
            }
        }
    }

    private fun deleteEpgSource(source: EpgSource) {
        viewModelScope.launch {
            // The Success branch only shows a toast. The source list itself refreshes through the
            // observer started by loadData, since this method does not write the list. A null
            // exception gives a Deleting error with a null message.
            when (val result = epgRepository.deleteSource(source.id)) {
                is Result.Success -> {
                    _effects.emit(SettingsEffect.ShowToast("Fuente EPG eliminada"))
                }
                is Result.Error -> {
                    _uiState.update { it.copy(error = SettingsError.Deleting(result.exception?.message)) }
                }
            }
        }
    }

    private fun deletePlaylist(playlist: Playlist) {
        viewModelScope.launch {
            // Channels for the playlist id are deleted first, then the playlist row. The toast and
            // the error branch react only to the result of the playlist deletion.
            channelRepository.deleteChannelsByPlaylist(playlist.id)
            val result = playlistRepository.deletePlaylist(playlist.id)
            when (result) {
                is Result.Success -> {
                    _effects.emit(SettingsEffect.ShowToast("Lista y canales eliminados"))
                }

                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            error = SettingsError.Deleting(result.exception?.message)
                        )
                    }
                }
            }
        }
    }

    /**
     * This method never writes smbConfigs into _uiState. The shown list changes only through the
     * config flow collected in observeSmbConfigs.
     */
    private fun deleteSmbConfig(config: SmbConfig) {
        viewModelScope.launch {
            try {
                smbRepository.deleteConfig(config.id)
                _effects.emit(SettingsEffect.ShowToast("Servidor SMB eliminado"))
            } catch (e: Exception) {
                android.util.Log.e("SettingsViewModel", "Error deleting SMB config", e)
                _effects.emit(SettingsEffect.ShowError("Error al eliminar: ${e.message}"))
            }
        }
    }

    /**
     * Follows the same busy, call, reset sequence as the backup import, with progress jumping from
     * 0 to 100.
     */
    private fun exportBackupToUri(uri: android.net.Uri) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isExportingBackup = true,
                    backupProgress = 0,
                    backupMessage = "Exportando datos..."
                )
            }

            // The repository generates the file name and gets it back together with the target
            // URI. The success toast shows result.fileName, as returned by the repository.
            val fileName = backupRepository.generateBackupFileName()

            val result = backupRepository.exportBackupToUri(uri, fileName)

            _uiState.update {
                it.copy(
                    isExportingBackup = false,
                    backupProgress = 100,
                    backupMessage = null
                )
            }

            // BackupResult is matched by its full name because only ImportResult is imported at
            // the top of the file.
            when (result) {
                is com.elvobex.player.domain.model.backup.BackupResult.Success -> {
                    _effects.emit(SettingsEffect.ShowToast("Backup exportado: ${result.fileName}"))
                }

                is com.elvobex.player.domain.model.backup.BackupResult.Error -> {
                    _effects.emit(SettingsEffect.ShowError("Error al exportar: ${result.message}"))
                }
            }
        }
    }

    /**
     * URLDecoder.decode also turns '+' into a space, so "username=a+b" gives "a b". A malformed
     * escape such as "%zz" throws IllegalArgumentException, which lands in the catch and gives
     * null. find returns the first match only, and the [?&] prefix keeps a key such as
     * "xusername=" from matching.
     */
    private fun extractCredentialsFromUrl(input: String): Pair<String, String>? {
        return try {
            // Captures up to the next '&' and form-decodes it, so "?username=a&password=b%26c"
            // yields ("a", "b&c"). Both parameters must be present or the result is null.
            val usernameMatch = """[?&]username=([^&]+)""".toRegex().find(input)
            val passwordMatch = """[?&]password=([^&]+)""".toRegex().find(input)

            if (usernameMatch != null && passwordMatch != null) {
                val username = URLDecoder.decode(usernameMatch.groupValues[1], "UTF-8")
                val password = URLDecoder.decode(passwordMatch.groupValues[1], "UTF-8")
                Pair(username, password)
            } else null
        } catch (e: Exception) {
            android.util.Log.e("SettingsViewModel", "Error extracting credentials from URL", e)
            null
        }
    }

    /**
     * The whole search runs on Dispatchers.IO. Progress writes from there are fine because
     * _uiState.update is atomic.
     */
    private fun findAndApplyAssociations() {
        viewModelScope.launch(Dispatchers.IO) {
            // Every counter is reset before the search starts, so figures from an earlier run are
            // not shown next to the new message.
            _uiState.update {
                it.copy(
                    isFindingAssociations = true,
                    associationProgress = 0,
                    associationTotal = 0,
                    associationMessage = "Preparando caché de streams...",
                    associationsFound = 0
                )
            }

            // A function reference to invoke on a new AssociationProgressUpdate bound to this
            // ViewModel is passed in as the progress callback for the use case.
            val result = findStreamAssociationsUseCase.findAndApplyAssociations(AssociationProgressUpdate(this@SettingsViewModel)::invoke)

            // The final result is applied on the main dispatcher, after the IO work has returned.
            withContext(Dispatchers.Main) {
                ApplyAssociationResult(this@SettingsViewModel, result).run()
            }
        }
    }

    /**
     * combine emits only after both repositories have produced a value, so isLoading stays true
     * until then. The collect keeps running until loadData runs again or the ViewModel is cleared,
     * and applies every later change.
     */
    internal fun loadData() {
        // Cancelling the previous job before starting a new one is what allows confirmImportBackup
        // to call loadData again without leaving a second collector running.
        loadDataJob?.cancel()
        loadDataJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                )
            }

            // Combine all initial data fetching into one flow
            combine(
                playlistRepository.observeAllPlaylists(),
                epgRepository.observeAllSources(),
                LoadDataPairing()::pair
            ).collect(LoadDataCollector(this@SettingsViewModel))
        }
    }

    /**
     * Takes only the first value of preferencesFlow, a single snapshot. Later changes are not
     * observed here, which is why every setter below writes its new value into _uiState itself.
     */
    private fun loadUserPreferences() {
        viewModelScope.launch {
            val prefs = userPreferences.preferencesFlow.first()
            // Both lookups run one after the other before the single state update, so the screen
            // gets all preference fields in one step.
            val storageLocations = recordingManager.getAvailableStorageLocations()
            val performanceInfo = devicePerformanceDetector.detectPerformance(context)

            // Worked case for the suggestion flag: the detector suggests and performanceMode is
            // false, so the flag is true. If the user already has performanceMode set to true, the
            // flag is false whatever the detector says.
            _uiState.update {
                it.copy(
                    decoderPreference = prefs.decoderPreference,
                    enableFFmpegDecoder = prefs.enableFFmpegDecoder,
                    preferAudioDescriptive = prefs.preferAudioDescriptive,
                    subtitleSize = prefs.subtitleSize,
                    subtitleStyle = prefs.subtitleStyle,

                    // Streaming optimization
                    streamPriorityMode = prefs.streamPriorityMode,
                    videoQuality = prefs.preferredQuality,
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
                    shouldSuggestPerformanceMode = performanceInfo.shouldSuggestPerformanceMode && !prefs.performanceMode,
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
     * fields through EpgImportStateCollector.
     */
    private fun observeEpgImportState() {
        viewModelScope.launch {
            // Collection never completes by itself. Only cancellation of viewModelScope stops it.
            epgRepository.epgImportState.collect(EpgImportStateCollector(this@SettingsViewModel))
        }
    }

    /**
     * Mirrors the playlist import progress through ImportStateCollector.
     */
    private fun observeImportState() {
        viewModelScope.launch {
            // Runs for the lifetime of viewModelScope, the same way as the EPG observer.
            importPlaylistUseCase.importState.collect(ImportStateCollector(this@SettingsViewModel))
        }
    }

    private fun observeSmbConfigs() {
        viewModelScope.launch {
            // The only place where SMB changes, such as saves, deletes and a new default, reach
            // the UI state.
            smbRepository.getAllConfigsFlow().collect(SmbConfigsCollector(this@SettingsViewModel))
        }
    }

    private fun observeTransferServerState() {
        viewModelScope.launch {
            // Mirrors the transfer server's own state flow. startWifiTransfer and stopWifiTransfer
            // only write the URL, the QR bitmap and the dialog flags.
            transferServer.serverState.collect(TransferServerStateCollector(this@SettingsViewModel))
        }
    }

    private fun observeXtreamImportState() {
        viewModelScope.launch {
            // Mirrors the Xtream sync progress through XtreamImportStateCollector. This is
            // separate from the playlist import progress handled by observeImportState.
            xtreamPlaylistSyncUseCase.syncState.collect(XtreamImportStateCollector(this@SettingsViewModel))
        }
    }

    /**
     * Preview backup before importing.
     * Reads the backup file from a picked URI and shows a preview dialog.
     */
    private fun previewBackupFromUri(uri: Uri) {
        viewModelScope.launch {
            // isImportingBackup is reused as the busy flag while the file is read, even though
            // nothing is imported yet.
            _uiState.update { it.copy(isImportingBackup = true, backupMessage = "Leyendo archivo...") }

            // Returns null for a file that cannot be read as a backup. That case ends in the error
            // effect below, and no dialog opens.
            val preview = backupRepository.previewBackupFromUri(uri)
            // Clear loading state whatever the result
            _uiState.update { it.copy(isImportingBackup = false, backupMessage = null) }
            if (preview != null) {
                // The picked URI is stored as sourceUri, so later steps can find the file the
                // user selected.
                _uiState.update {
                    it.copy(
                        showBackupConfirmDialog = true,
                        pendingBackupPreview = preview.copy(sourceUri = uri.toString())
                    )
                }
            } else {
                _effects.emit(
                    SettingsEffect.ShowError("El archivo de backup es inválido o está corrupto")
                )
            }
        }
    }

    private fun refreshAllSources() {
        viewModelScope.launch {
            _effects.emit(SettingsEffect.ShowToast("Actualizando todas las fuentes..."))
            // Each enabled playlist gets its own coroutine through refreshPlaylist, so playlists
            // refresh side by side. The enabled filter uses the lists as they stand in _uiState at
            // this moment. The toast is emitted first, and since emit waits for subscribers, the
            // refreshes start after it has been delivered.
            _uiState.value.playlists.filter { it.isEnabled }.forEach { refreshPlaylist(it) }
            // EPG sources are refreshed one after another inside this coroutine
            _uiState.value.epgSources.filter { it.isEnabled }.forEach { epgRepository.refreshSource(it.id) }
        }
    }

    private fun refreshEpgSource(source: EpgSource) {
        viewModelScope.launch {
            // Fire and forget: the result of refreshSource is not checked here.
            epgRepository.refreshSource(source.id)
        }
    }

    private fun refreshPlaylist(playlist: Playlist) {
        viewModelScope.launch {
            // Runs refreshPlaylistAction in a new coroutine so that callers such as
            // refreshAllSources do not wait for one playlist before starting the next.
            refreshPlaylistAction(playlist)
        }
    }

    // ── Save actions ──────────────────────────────────────────────────────────

    private fun saveEpgSource(name: String, url: String, autoUpdate: Boolean, updateIntervalHours: Int) {
        viewModelScope.launch {
            // When a source is being edited, copy keeps its id and every field not listed. A new
            // EpgSource gets the constructor defaults for everything else.
            val editing = _uiState.value.editingEpgSource
            val source = editing?.copy(name = name, url = url, autoUpdate = autoUpdate, updateIntervalHours = updateIntervalHours)
                ?: EpgSource(
                    name = name,
                    url = url,
                    autoUpdate = autoUpdate,
                    updateIntervalHours = updateIntervalHours
                )
            // The dialog closes before saving, so a save failure shows through the error field
            // rather than inside the dialog.
            _uiState.update { it.copy(
                showAddEpgDialog = false,
                editingEpgSource = null
            ) }
            val result = epgRepository.saveSource(source)
            if (result is Result.Success) {
                // result.data is passed where other calls pass a source id, so a successful save
                // is followed at once by a refresh of that source.
                epgRepository.refreshSource(result.data)
            } else if (result is Result.Error) {
                _uiState.update { it.copy(error = SettingsError.Saving(result.exception?.message)) }
            }
        }
    }

    /**
     * The default of 2 only applies to direct calls. onEvent always passes
     * event.maxConcurrentStreams.
     */
    private fun savePlaylist(name: String, url: String, autoUpdate: Boolean, updateIntervalHours: Int, maxConcurrentStreams: Int = 2) {
        viewModelScope.launch {
            // The choice between editing and creating works the same way as in saveEpgSource:
            // editing keeps the playlist's id and other fields.
            val editing = _uiState.value.editingPlaylist
            val playlist = editing?.copy(name = name, url = url, autoUpdate = autoUpdate, updateIntervalHours = updateIntervalHours, maxConcurrentStreams = maxConcurrentStreams)
                ?: Playlist(
                    name = name,
                    url = url,
                    autoUpdate = autoUpdate,
                    updateIntervalHours = updateIntervalHours,
                    maxConcurrentStreams = maxConcurrentStreams
                )

            // isImporting stays true after a successful save. Only the error branch below resets it
            // here.
            _uiState.update { it.copy(
                showAddPlaylistDialog = false,
                editingPlaylist = null,
                isImporting = true,
                importMessage = "Iniciando importación...",
                importProgress = 0
            ) }

            // The dialog and the import state were set before this call, so the UI shows the
            // import as started even while the save is still pending.
            val result = playlistRepository.savePlaylist(playlist)
            if (result is Result.Success) {
                val playlistId = result.data
                // Start background sync using WorkManager
                Log.d("SettingsViewModel", "Starting M3U sync via WorkManager for '$name'")
                // Enqueues the background sync for the new id and gets back a work id. The url and
                // name are the values typed in the dialog, not values read back from the saved
                // playlist.
                val workId = contentSyncManager.syncPlaylist(playlistId, url, name)
                // Monitor work progress
                viewModelScope.launch {
                    // Progress is watched in a child coroutine, so this save coroutine can finish
                    // while the watch goes on.
                    observeSavePlaylist(workId, name)
                }
            } else if (result is Result.Error) {
                _uiState.update { it.copy(
                    error = SettingsError.Saving(result.exception?.message),
                    isImporting = false
                ) }
            }
        }
    }

    private fun saveSmbConfig(
        id: Long?,
        name: String,
        host: String,
        port: Int,
        shareName: String,
        path: String,
        username: String?,
        password: String?,
        domain: String?,
    ) {
        viewModelScope.launch {
            try {
                val current = _uiState.value.editingSmbConfig
                // The id is picked in order: the explicit id, then the id of the config being
                // edited, then 0L. For example, id = null while editing a config with id 5 gives
                // 5. Null domain, username or password become "". isDefault is kept from the
                // edited config and is false otherwise.
                val config = SmbConfig(
                    id = id ?: current?.id ?: 0L,
                    name = name,
                    host = host,
                    port = port,
                    shareName = shareName,
                    path = path,
                    domain = domain ?: "",
                    username = username ?: "",
                    password = password ?: "",
                    isDefault = current?.isDefault ?: false,
                )

                // The dialog is closed only after saveConfig returns without throwing. On an
                // exception the dialog stays open and an error effect is emitted instead.
                smbRepository.saveConfig(config)

                _uiState.update { it.copy(showSmbConfigDialog = false, editingSmbConfig = null) }
                _effects.emit(SettingsEffect.ShowToast("Servidor SMB guardado"))
            } catch (e: Exception) {
                android.util.Log.e("SettingsViewModel", "Error saving SMB config", e)
                _effects.emit(SettingsEffect.ShowError("Error al guardar: ${e.message}"))
            }
        }
    }

    // ========== Xtream Playlist Management ==========

    private fun saveXtreamPlaylist(
        name: String,
        serverUrl: String,
        username: String,
        password: String,
        autoUpdate: Boolean,
        updateIntervalHours: Int,
        importEpg: Boolean,
        maxConcurrentStreams: Int = 2,
    ) {
        viewModelScope.launch {
            // isLoading is set back to false in the INVALID branch and in both save branches
            // below.
            _uiState.update {
                it.copy(
                    isLoading = true,
                )
            }

            // 1. Validate credentials with the Xtream server
            val normalizedUrl = serverUrl.trimEnd('/')
            android.util.Log.d("SettingsViewModel", "Validating Xtream credentials for $normalizedUrl")

            val apiResponse = xtreamAuthService.authenticate(normalizedUrl, username, password)
            val authInfo = xtreamAuthService.createAuthInfo(apiResponse)

            // Only AuthStatus.INVALID stops the save. Any other status goes on to encryption and
            // saving, and the full authInfo is stored on the playlist.
            if (authInfo.status == AuthStatus.INVALID) {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = SettingsError.Authentication(authInfo.errorMessage),
                    )
                }
                return@launch
            }
            android.util.Log.d("SettingsViewModel", "Authentication successful, expires: ${authInfo.expiresAt}")

            // 2. Encrypt credentials before saving
            val encryptedUsername = credentialEncryption.encrypt(username)
            val encryptedPassword = credentialEncryption.encrypt(password)

            // 3. Build the M3U URL
            val m3uUrl = xtreamAuthService.buildM3uUrl(normalizedUrl, username, password)

            // Editing keeps the existing playlist's id and other fields while setting type to
            // XTREAM. Otherwise a new playlist is built from the same values.
            val playlist = _uiState.value.editingPlaylist?.copy(
                name = name,
                url = m3uUrl,
                type = PlaylistType.XTREAM,
                autoUpdate = autoUpdate,
                updateIntervalHours = updateIntervalHours,
                xtreamServerUrl = normalizedUrl,
                username = encryptedUsername,
                password = encryptedPassword,
                maxConcurrentStreams = maxConcurrentStreams,
                authInfo = authInfo,
            ) ?: Playlist(
                name = name,
                url = m3uUrl,
                type = PlaylistType.XTREAM,
                autoUpdate = autoUpdate,
                updateIntervalHours = updateIntervalHours,
                xtreamServerUrl = normalizedUrl,
                username = encryptedUsername,
                password = encryptedPassword,
                maxConcurrentStreams = maxConcurrentStreams,
                authInfo = authInfo,
            )

            // 4. Save playlist metadata to database first
            when (val result = playlistRepository.savePlaylist(playlist)) {
                is Result.Success -> {
                    // The id returned by the save is used to key the background import.
                    val playlistId = result.data

                    // 5. Import in background using WorkManager
                    _uiState.update {
                        // The dialog is closed and the generic isLoading flag is swapped for the
                        // Xtream-specific import flags in one update.
                        it.copy(
                            isLoading = false,
                            showAddXtreamDialog = false,
                            editingPlaylist = null,
                            isImportingXtream = true,
                            xtreamImportProgress = 0,
                            xtreamImportMessage = "Iniciando importación...",
                        )
                    }

                    android.util.Log.d("SettingsViewModel", "Starting background import via WorkManager...")

                    // Start background import via WorkManager
                    val importWorkId = contentSyncManager.syncXtreamPlaylist(
                        playlistId = playlistId,
                        playlistName = name,
                        serverUrl = normalizedUrl,
                        username = username,
                        password = password,
                        importLive = true,
                        importVod = true,
                        importSeries = true,
                    )

                    // Observe import progress
                    viewModelScope.launch {
                        // Runs in its own coroutine, so the EPG step below is not held back while
                        // the import is watched.
                        observeSaveXtreamPlaylist(importWorkId, name)
                    }

                    // Import EPG in parallel, independent of the main import
                    if (importEpg) {
                        viewModelScope.launch {
                            // Receives the normalized URL and plain credentials, plus the
                            // playlist's auto-update settings, so the EPG source refreshes on the
                            // same schedule.
                            saveXtreamEpgSource(normalizedUrl, username, password, name, autoUpdate, updateIntervalHours)
                        }
                    }

                    android.util.Log.d("SettingsViewModel", "WorkManager sync enqueued for '$name'")
                }
                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = SettingsError.Saving(result.exception?.message),
                        )
                    }
                }
            }
        }
    }

    // Set automatic mark-as-watched mode
    private fun setAutoMarkWatchedMode(mode: AutoMarkWatchedMode) {
        viewModelScope.launch {
            // Each setter below saves through UserPreferences before it touches _uiState. If the
            // save throws, the coroutine fails and the screen keeps the old value.
            userPreferences.setAutoMarkWatchedMode(mode)
            _uiState.update { it.copy(autoMarkWatchedMode = mode) }
        }
    }

    private fun setAutoMarkWatchedPercentage(percentage: Int) {
        viewModelScope.launch {
            // No range check is done here: the percentage is stored and shown exactly as it was
            // passed in.
            userPreferences.setAutoMarkWatchedPercentage(percentage)
            _uiState.update { it.copy(autoMarkWatchedPercentage = percentage) }
        }
    }

    private fun setAutoMarkWatchedSecondsBeforeEnd(seconds: Int) {
        viewModelScope.launch {
            // Stored as given. No bounds are checked in this method.
            userPreferences.setAutoMarkWatchedSecondsBeforeEnd(seconds)
            _uiState.update { it.copy(autoMarkWatchedSecondsBeforeEnd = seconds) }
        }
    }

    private fun setBufferSize(bufferSizeMs: Int) {
        viewModelScope.launch {
            // The value is in milliseconds and is not clamped here.
            userPreferences.setBufferSize(bufferSizeMs)
            _uiState.update { it.copy(bufferSizeMs = bufferSizeMs) }
        }
    }

    private fun setDecoderPreference(preference: DecoderPreference) {
        viewModelScope.launch {
            // Saved first, then mirrored into the UI state.
            userPreferences.setDecoderPreference(preference)
            _uiState.update { it.copy(decoderPreference = preference) }
        }
    }

    private fun setEnableFFmpegDecoder(enabled: Boolean) {
        viewModelScope.launch {
            // Same pattern as the other setters: save, then update the state.
            userPreferences.setEnableFFmpegDecoder(enabled)
            _uiState.update { it.copy(enableFFmpegDecoder = enabled) }
        }
    }

    private fun setEnableStreamAutoRecovery(enabled: Boolean) {
        viewModelScope.launch {
            // Same pattern: the preference is saved before the state changes.
            userPreferences.setEnableStreamAutoRecovery(enabled)
            _uiState.update { it.copy(enableStreamAutoRecovery = enabled) }
        }
    }

    private fun setFailoverBehavior(behavior: FailoverBehavior) {
        viewModelScope.launch {
            // Same pattern: save, then update.
            userPreferences.setFailoverBehavior(behavior)
            _uiState.update { it.copy(failoverBehavior = behavior) }
        }
    }

    private fun setFailoverLevel(level: FailoverLevel) {
        viewModelScope.launch {
            // Same pattern: save, then update.
            userPreferences.setFailoverLevel(level)
            _uiState.update { it.copy(failoverLevel = level) }
        }
    }

	private fun setHideChannelsWithoutStreams(hide: Boolean) {
        viewModelScope.launch {
            // Only the preference and this flag change here. Any filtering of channels happens
            // wherever that preference is read.
            userPreferences.setHideChannelsWithoutStreams(hide)
            _uiState.update { it.copy(hideChannelsWithoutStreams = hide) }
        }
    }

    private fun setPerformanceMode(enabled: Boolean) {
        viewModelScope.launch {
            userPreferences.setPerformanceMode(enabled)
            // Turning the mode on always clears the suggestion. Turning it off keeps the current
            // flag, which stays false after an earlier enable, so the suggestion only comes back
            // when loadUserPreferences recomputes it.
            _uiState.update {
                it.copy(
                    performanceMode = enabled,
                    shouldSuggestPerformanceMode = if (enabled) false else it.shouldSuggestPerformanceMode,
                )
            }
        }
    }

    private fun setPreferAudioDescriptive(prefer: Boolean) {
        viewModelScope.launch {
            userPreferences.setPreferAudioDescriptive(prefer)
            // Same pattern: save, then update.
            _uiState.update { it.copy(preferAudioDescriptive = prefer) }
        }
    }

    private fun setPreferredAppLanguage(language: String) {
        viewModelScope.launch {
            userPreferences.setPreferredLanguage(language)
            _uiState.update { it.copy(preferredAppLanguage = language) }
            // The LanguageChanged effect is emitted only after the preference is saved and the
            // state updated. Like any effect, it is lost if nothing is collecting at that moment.
            _effects.emit(SettingsEffect.LanguageChanged(language))
        }
    }

    private fun setPreferredAudioLanguage(language: String) {
        viewModelScope.launch {
            userPreferences.setPreferredAudioLanguage(language)
            // Same pattern: save, then update.
            _uiState.update { it.copy(preferredAudioLanguage = language) }
        }
    }

    private fun setPreferredSubtitleLanguage(language: String) {
        viewModelScope.launch {
            userPreferences.setPreferredSubtitleLanguage(language)
            // Same pattern: save, then update.
            _uiState.update { it.copy(preferredSubtitleLanguage = language) }
        }
    }

    private fun setRecordingEndBuffer(minutes: Int) {
        viewModelScope.launch {
            userPreferences.setRecordingEndBufferMinutes(minutes)
            // Stored as given, in minutes.
            _uiState.update { it.copy(recordingEndBufferMinutes = minutes) }
        }
    }

    private fun setRecordingStartBuffer(minutes: Int) {
        viewModelScope.launch {
            // Saved before the state changes, like the other setters.
            userPreferences.setRecordingStartBufferMinutes(minutes)

            _uiState.update {
                it.copy(recordingStartBufferMinutes = minutes)
            }
        }
    }

    private fun setRecordingStorageLocation(location: StorageLocation) {
        viewModelScope.launch {
            // Validate storage location
            val validation = recordingManager.validateStorageLocation(location)

            if (validation == null) {
                // Validation passed
                userPreferences.setRecordingStorageLocation(location)

                _uiState.update {
                    it.copy(recordingStorageLocation = location)
                }

                // Used as an expression, this when must cover every StorageLocation value, so
                // adding a new value will not compile until it gets a label here.
                val locationName = when (location) {
                    StorageLocation.INTERNAL -> "Almacenamiento interno"
                    StorageLocation.EXTERNAL -> "Almacenamiento externo"
                    StorageLocation.USB -> "USB"
                    StorageLocation.NETWORK -> "Red (SMB)"
                }

                _effects.emit(
                    SettingsEffect.ShowToast("✓ Ubicación cambiada a: $locationName")
                )
            } else {
                // Validation failed
                _effects.emit(
                    SettingsEffect.ShowToast("⚠️ $validation")
                )
                android.util.Log.e("SettingsViewModel", "Storage location validation failed: $validation")
            }
        }
    }

    private fun setSmbAsDefault(configId: Long) {
        viewModelScope.launch {
            try {
                // Set SMB config as default in repository
                smbRepository.setAsDefault(configId)

                // Save SMB config ID in preferences
                userPreferences.setRecordingSmbConfigId(configId)

                _effects.emit(
                    SettingsEffect.ShowToast("Servidor predeterminado actualizado")
                )
            } catch (e: Exception) {
                android.util.Log.e("SettingsViewModel", "Error setting SMB as default", e)
            }
        }
    }

    // Stream Priority Actions

    private fun setStreamPriorityMode(mode: StreamPriorityMode) {
        viewModelScope.launch {
            // Same pattern: save, then update.
            userPreferences.setStreamPriorityMode(mode)

            _uiState.update {
                it.copy(streamPriorityMode = mode)
            }
        }
    }

    // Subtitle Actions

    private fun setSubtitleSize(size: SubtitleSize) {
        viewModelScope.launch {
            // Same pattern: save, then update.
            userPreferences.setSubtitleSize(size)

            _uiState.update {
                it.copy(subtitleSize = size)
            }
        }
    }

    private fun setSubtitleStyle(style: SubtitleStyle) {
        viewModelScope.launch {
            // Same pattern: save, then update.
            userPreferences.setSubtitleStyle(style)

            _uiState.update {
                it.copy(subtitleStyle = style)
            }
        }
    }

    private fun setVideoQuality(quality: VideoQuality) {
        viewModelScope.launch {
            // The UserPreferences field is called preferredQuality, while the state field is
            // called videoQuality.
            userPreferences.setPreferredQuality(quality)
            _uiState.update { it.copy(videoQuality = quality) }
        }
    }

    private fun startWifiTransfer() {
        viewModelScope.launch {
            try {
                // start returns the URL the server can be reached at, or null when it could not
                // start. In the null case no dialog opens and only an error effect is sent.
                val url = transferServer.start()
                if (url != null) {
                    // The QR bitmap is built on Dispatchers.Default so that rendering does not run
                    // on the main thread. The dialog flag, URL and bitmap are then set in one
                    // update.
                    val qrBitmap = withContext(Dispatchers.Default) {
                        wifiTransferQrBitmap(url)
                    }
                    _uiState.update {
                        it.copy(
                            showQrCodeDialog = true,
                            wifiTransferUrl = url,
                            qrCodeBitmap = qrBitmap
                        )
                    }
                } else {
                    _effects.emit(SettingsEffect.ShowError("No se pudo iniciar el servidor. Verifica la conexión WiFi."))
                }
            } catch (e: Exception) {
                Log.e("SettingsViewModel", "Error starting WiFi transfer", e)
                _effects.emit(SettingsEffect.ShowError("Error: ${e.message}"))
            }
        }
    }

    private fun stopWifiTransfer() {
        // Runs directly, with no coroutine. It clears the URL and bitmap but not showQrCodeDialog,
        // which the DismissQrCodeDialog event resets itself.
        transferServer.stop()
        _uiState.update { it.copy(wifiTransferUrl = null, qrCodeBitmap = null) }
    }

    private fun testSmbConnection(host: String, port: Int, shareName: String, path: String, username: String?, password: String?, domain: String?) {
        viewModelScope.launch {
            // Any earlier result is replaced with Connecting, so the dialog never shows a stale
            // outcome while a test is running.
            _uiState.update { it.copy(smbConnectionResult = SmbConnectionResult.Connecting, isTestingSmbConnection = true) }
            // A temporary config with id 0 and the name "Test", built only for testConnection and
            // never saved. Null credentials and domain become "".
            val config = SmbConfig(
                id = 0L,
                name = "Test",
                host = host,
                port = port,
                shareName = shareName,
                path = path,
                username = username ?: "",
                password = password ?: "",
                domain = domain ?: ""
            )
            val result = smbRepository.testConnection(config)
            // The repository returns the result as a value, which is stored as is, and the busy
            // flag is cleared in the same update.
            _uiState.update { it.copy(smbConnectionResult = result, isTestingSmbConnection = false) }
        }
    }

    private fun toggleEpgSourceEnabled(source: EpgSource) {
        viewModelScope.launch {
            // The new value is computed from the passed object's isEnabled, so an enabled source
            // gives setSourceEnabled(id, false). The list refreshes through the loadData observer.
            epgRepository.setSourceEnabled(source.id, !source.isEnabled)
        }
    }

    private fun togglePlaylistEnabled(playlist: Playlist) {
        viewModelScope.launch {
            // Same rule as the EPG toggle: true becomes false and false becomes true, judged by
            // the object passed in.
            playlistRepository.setEnabled(playlist.id, !playlist.isEnabled)
        }
    }

    /**
     * Gets decrypted credentials for a playlist.
     */
    fun getDecryptedCredentials(playlist: Playlist): Pair<String?, String?> {
        Log.d("SettingsViewModel", "getDecryptedCredentials called for playlist: ${playlist.name}")

        // Try to get from stored credentials first
        var username = credentialEncryption.decrypt(playlist.username) ?: playlist.username ?: ""
        var password = credentialEncryption.decrypt(playlist.password) ?: playlist.password ?: ""

        Log.d("SettingsViewModel", "  - from stored: username='$username', password length=${password.length}")

        // If credentials are empty, try to extract from URL
        if (username.isBlank() && password.isBlank() && !playlist.url.isNullOrBlank()) {
            // If the URL lacks either parameter, extractCredentialsFromUrl returns null and the
            // blank pair is returned.
            val urlCredentials = extractCredentialsFromUrl(playlist.url)
            if (urlCredentials != null) {
                username = urlCredentials.first
                password = urlCredentials.second
                Log.d("SettingsViewModel", "  - extracted from URL: username='$username', password length=${password.length}")
            }
        }

        return Pair(username, password)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the transfer server so it does not keep running after the ViewModel that started
        // it is gone.
        transferServer.stop()
    }

    // Each event either updates the ui state directly or forwards to the matching handler.
    fun onEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.AddPlaylistClicked -> _uiState.update { it.copy(showAddPlaylistDialog = true, editingPlaylist = null) }
            is SettingsEvent.AddXtreamPlaylistClicked -> _uiState.update { it.copy(showAddXtreamDialog = true, editingPlaylist = null) }
            is SettingsEvent.EditPlaylistClicked -> {
                // Xtream playlists open the Xtream dialog and all other types open the plain
                // playlist dialog. Both set editingPlaylist, which the matching save later reads
                // to keep the playlist's id.
                if (event.playlist.type == PlaylistType.XTREAM) {
                    _uiState.update { it.copy(showAddXtreamDialog = true, editingPlaylist = event.playlist) }
                } else {
                    _uiState.update { it.copy(showAddPlaylistDialog = true, editingPlaylist = event.playlist) }
                }
            }
            is SettingsEvent.DeletePlaylistClicked -> _uiState.update { it.copy(showDeletePlaylistConfirm = true, playlistToDelete = event.playlist) }
            is SettingsEvent.TogglePlaylistEnabled -> {
                togglePlaylistEnabled(event.playlist)
            }
            is SettingsEvent.RefreshPlaylistClicked -> {
                refreshPlaylist(event.playlist)
            }
            is SettingsEvent.SavePlaylist -> {
                savePlaylist(event.name, event.url, event.autoUpdate, event.updateIntervalHours, event.maxConcurrentStreams)
            }
            is SettingsEvent.SaveXtreamPlaylist -> {
                saveXtreamPlaylist(
                    event.name,
                    event.serverUrl,
                    event.username,
                    event.password,
                    event.autoUpdate,
                    event.updateIntervalHours,
                    event.importEpg,
                    event.maxConcurrentStreams
                )
            }

            // EPG Source events
            is SettingsEvent.AddEpgSourceClicked -> _uiState.update { it.copy(showAddEpgDialog = true, editingEpgSource = null) }
            is SettingsEvent.EditEpgSourceClicked -> _uiState.update { it.copy(showAddEpgDialog = true, editingEpgSource = event.source) }
            is SettingsEvent.DeleteEpgSourceClicked -> _uiState.update { it.copy(showDeleteEpgConfirm = true, epgSourceToDelete = event.source) }
            is SettingsEvent.ToggleEpgSourceEnabled -> {
                toggleEpgSourceEnabled(event.source)
            }
            is SettingsEvent.RefreshEpgSourceClicked -> {
                refreshEpgSource(event.source)
            }
            is SettingsEvent.SaveEpgSource -> {
                saveEpgSource(event.name, event.url, event.autoUpdate, event.updateIntervalHours)
            }

            // Dialog state events
            is SettingsEvent.DismissDialog -> _uiState.update {
                it.copy(
                    showAddPlaylistDialog = false,
                    showAddXtreamDialog = false,
                    showAddEpgDialog = false,
                    editingPlaylist = null,
                    editingEpgSource = null
                )
            }
            is SettingsEvent.DismissError -> {
                _uiState.update { it.copy(error = null) }
                // Dismissing an error also resets the EPG repository's import state.
                epgRepository.resetImportState()
            }
            is SettingsEvent.DismissDeleteConfirm -> _uiState.update {
                it.copy(
                    showDeletePlaylistConfirm = false,
                    showDeleteEpgConfirm = false,
                    showClearDatabaseConfirm = false,
                    playlistToDelete = null,
                    epgSourceToDelete = null
                )
            }
            is SettingsEvent.ConfirmDeletePlaylist -> {
                // The target is read before it is cleared below. deletePlaylist receives the
                // object as a parameter, so clearing the field straight away does not affect the
                // delete that was started.
                val playlist = _uiState.value.playlistToDelete
                if (playlist != null) {
                    deletePlaylist(playlist)
                }
                _uiState.update { it.copy(showDeletePlaylistConfirm = false, playlistToDelete = null) }
            }
            is SettingsEvent.ConfirmDeleteEpgSource -> {
                val source = _uiState.value.epgSourceToDelete
                // Same capture-then-clear order as the playlist delete.
                if (source != null) {
                    deleteEpgSource(source)
                }
                _uiState.update { it.copy(showDeleteEpgConfirm = false, epgSourceToDelete = null) }
            }

            // Clear Database events
            is SettingsEvent.ClearDatabaseClicked -> _uiState.update { it.copy(showClearDatabaseConfirm = true) }
            is SettingsEvent.ConfirmClearDatabase -> {
                // clearDatabase only launches its coroutine, so the confirm dialog is hidden
                // before the deletion finishes.
                clearDatabase()
                _uiState.update { it.copy(showClearDatabaseConfirm = false) }
            }

            // Decoder settings
            is SettingsEvent.SetDecoderPreference -> {
                setDecoderPreference(event.preference)
            }
            is SettingsEvent.SetPreferAudioDescriptive -> {
                setPreferAudioDescriptive(event.prefer)
            }
            is SettingsEvent.SetEnableFFmpegDecoder -> {
                setEnableFFmpegDecoder(event.enabled)
            }

            // Subtitle settings
            is SettingsEvent.SetSubtitleSize -> {
                setSubtitleSize(event.size)
            }
            is SettingsEvent.SetSubtitleStyle -> {
                setSubtitleStyle(event.style)
            }

            // Streaming Preferences
            is SettingsEvent.SetStreamPriorityMode -> {
                setStreamPriorityMode(event.mode)
            }
            is SettingsEvent.SetVideoQuality -> {
                setVideoQuality(event.quality)
            }
            is SettingsEvent.SetBufferSize -> {
                setBufferSize(event.bufferSizeMs)
            }
            is SettingsEvent.SetFailoverBehavior -> {
                setFailoverBehavior(event.behavior)
            }
            is SettingsEvent.SetFailoverLevel -> {
                setFailoverLevel(event.level)
            }
            is SettingsEvent.SetEnableStreamAutoRecovery -> {
                setEnableStreamAutoRecovery(event.enabled)
            }
            is SettingsEvent.SetPreferredAudioLanguage -> {
                setPreferredAudioLanguage(event.language)
            }
            is SettingsEvent.SetPreferredSubtitleLanguage -> {
                setPreferredSubtitleLanguage(event.language)
            }
            is SettingsEvent.SetPreferredAppLanguage -> {
                setPreferredAppLanguage(event.language)
            }
            is SettingsEvent.SetHideChannelsWithoutStreams -> {
                setHideChannelsWithoutStreams(event.hide)
            }
            is SettingsEvent.SetPerformanceMode -> {
                setPerformanceMode(event.enabled)
            }

            // Auto Mark Watched events
            is SettingsEvent.SetAutoMarkWatchedMode -> {
                setAutoMarkWatchedMode(event.mode)
            }
            is SettingsEvent.SetAutoMarkWatchedSecondsBeforeEnd -> {
                setAutoMarkWatchedSecondsBeforeEnd(event.seconds)
            }
            is SettingsEvent.SetAutoMarkWatchedPercentage -> {
                setAutoMarkWatchedPercentage(event.percentage)
            }
            is SettingsEvent.SetRecordingStorageLocation -> {
                setRecordingStorageLocation(event.location)
            }
            is SettingsEvent.SetRecordingStartBuffer -> {
                setRecordingStartBuffer(event.minutes)
            }
            is SettingsEvent.SetRecordingEndBuffer -> {
                setRecordingEndBuffer(event.minutes)
            }

            // SMB/NAS events
            is SettingsEvent.AddSmbConfigClicked -> _uiState.update {
                // The last test result is cleared whenever the SMB dialog opens, for a new config
                // or an edit, so an earlier connection outcome is not shown.
                it.copy(showSmbConfigDialog = true, editingSmbConfig = null, smbConnectionResult = null)
            }
            is SettingsEvent.EditSmbConfigClicked -> _uiState.update {
                it.copy(showSmbConfigDialog = true, editingSmbConfig = event.config, smbConnectionResult = null)
            }
            is SettingsEvent.DeleteSmbConfigClicked -> {
                // SMB configs are deleted at once, with no confirm step, unlike playlists and EPG
                // sources.
                deleteSmbConfig(event.config)
            }
            is SettingsEvent.SaveSmbConfig -> {
                saveSmbConfig(event.id, event.name, event.host, event.port, event.shareName, event.path, event.username, event.password, event.domain)
            }
            is SettingsEvent.TestSmbConnection -> {
                testSmbConnection(event.host, event.port, event.shareName, event.path, event.username, event.password, event.domain)
            }
            is SettingsEvent.DismissSmbDialog -> {
                _uiState.update { it.copy(showSmbConfigDialog = false, editingSmbConfig = null, smbConnectionResult = null) }
            }
            is SettingsEvent.SetSmbAsDefault -> {
                setSmbAsDefault(event.configId)
            }

            is SettingsEvent.RefreshAllSources -> refreshAllSources()
            is SettingsEvent.FindAssociationsClicked -> findAndApplyAssociations()
            is SettingsEvent.ExportBackupToUri -> exportBackupToUri(event.uri)
            is SettingsEvent.ImportBackupFromUri -> previewBackupFromUri(event.uri)
            is SettingsEvent.StartWifiTransfer -> startWifiTransfer()
            is SettingsEvent.StopWifiTransfer -> stopWifiTransfer()
            is SettingsEvent.DismissBackupDialog -> _uiState.update { it.copy(showBackupConfirmDialog = false, pendingBackupPreview = null) }
            is SettingsEvent.DismissQrCodeDialog -> {
                // Stop the WiFi server and hide the QR code dialog
                stopWifiTransfer()
                // stopWifiTransfer clears the URL and bitmap, and this update hides the dialog.
                _uiState.update { it.copy(showQrCodeDialog = false) }
            }
            is SettingsEvent.ConfirmImportBackup -> confirmImportBackup()
        }
    }

    /**
     * Re-verifica las credenciales Xtream para una playlist existente.
     */
    fun refreshXtreamAuth(playlist: Playlist) {
        // Returns at once for any playlist type other than XTREAM.
        if (playlist.type != PlaylistType.XTREAM) return
        
        viewModelScope.launch {
            val username = credentialEncryption.decrypt(playlist.username)
            val password = credentialEncryption.decrypt(playlist.password)
            
            // The stored fields are expected to be encrypted. A null or blank decrypt result for
            // either one stops the refresh with only a log entry.
            if (username.isNullOrBlank() || password.isNullOrBlank()) {
                Log.e(TAG, "Cannot refresh auth: missing credentials")
                return@launch
            }
            
            // The server URL is parsed from the playlist's M3U url, not read from xtreamServerUrl.
            // A null url is parsed as "".
            val parsed = xtreamAuthService.parseXtreamUrl(playlist.url ?: "")
            val serverUrl = parsed?.first
            if (serverUrl.isNullOrBlank()) {
                Log.e(TAG, "Cannot refresh auth: invalid URL")
                return@launch
            }
            
            Log.d(TAG, "Refreshing Xtream auth for: ${playlist.name}")
            
            // Primero mostrar estado "verificando"
            val updatingPlaylist = playlist.copy(
                authInfo = AuthInfo(
                    status = AuthStatus.CHECKING
                )
            )
            // The CHECKING status is saved first so the playlist list, observed through loadData,
            // can show that a check is in progress.
            playlistRepository.savePlaylist(updatingPlaylist)
            
            // Luego verificar
            val authResult = xtreamAuthService.authenticate(serverUrl, username, password)
            val authInfo = xtreamAuthService.createAuthInfo(authResult)
            
            // Both saves copy the playlist that was passed in, so the final row has that object's
            // fields with only authInfo replaced.
            val updatedPlaylist = playlist.copy(authInfo = authInfo)
            playlistRepository.savePlaylist(updatedPlaylist)
            
            Log.d(TAG, "Auth refresh complete: ${authInfo.status}")
        }
    }
    
    /**
     * Prueba una conexión Xtream sin guardar la playlist.
     */
    fun testXtreamConnection(
        serverUrl: String, 
        username: String, 
        password: String,
        onResult: (Boolean, String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Nothing is saved here. The outcome goes only to the caller's onResult callback,
                // which runs on viewModelScope's main dispatcher.
                val result = xtreamAuthService.authenticate(serverUrl, username, password)
                // Success needs the account status to equal "Active" exactly, since the comparison
                // is case-sensitive: "active" is reported as a failure showing that status.
                result.fold(
                    onSuccess = { response ->
                        val status = response.userInfo.status
                        if (status == "Active") {
                            onResult(true, "Conexión exitosa")
                        } else {
                            onResult(false, "Estado de cuenta: $status")
                        }
                    },
                    onFailure = { error ->
                        onResult(false, error.message ?: "Error de conexión")
                    }
                )
            } catch (e: Exception) {
                // Covers exceptions thrown directly by authenticate, outside the failure value
                // that fold handles.
                onResult(false, e.message ?: "Error desconocido")
            }
        }
    }

}

/**
 * Dynamic text value (for errors from repository with specific details).
 */
data class UiText(val value: String) {
    companion object {
        /**
         * Only wraps the string, so UiText.Dynamic("x") equals UiText("x").
         */
        fun Dynamic(value: String) = UiText(value)
    }
}
