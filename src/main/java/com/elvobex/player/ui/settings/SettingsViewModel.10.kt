package com.elvobex.player.ui.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.repository.EpgRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Settings screen state holder. Dialog visibility and the item being edited or deleted live in
 * SettingsUiState; each change is applied by copying the current state.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val context: Context,
    private val playlistRepository: PlaylistRepository,
    private val channelRepository: ChannelRepository,
    private val programmeRepository: ProgrammeRepository,
    private val epgRepository: EpgRepository,
    private val syncManager: SyncManager,
    private val backupManager: BackupManager,
    private val streamIdentityDefaults: StreamIdentityDefaults,
    private val stvRepository: com.elvobex.player.data.stv.StvRepository,
    private val groupRepository: com.elvobex.player.domain.repository.GroupRepository,
    private val movieRepository: com.elvobex.player.domain.repository.MovieRepository,
    private val contentPreferencesDao: com.elvobex.player.data.local.dao.ContentPreferencesDao,
    private val smartFeatureApplier: SmartFeatureApplier,
    private val smbRepository: SmbRepository,
    private val streamPreferences: StreamPreferences,
    private val favoritesDao: FavoritesDao,
    private val configurationService: ConfigurationService,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val database: com.elvobex.player.data.local.ElvoBexDatabase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())

    // Each event either updates the ui state directly or forwards to the matching handler.
    fun onEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.AddPlaylistClicked -> _uiState.update { it.copy(showAddPlaylistDialog = true, editingPlaylist = null) }
            is SettingsEvent.AddXtreamPlaylistClicked -> _uiState.update { it.copy(showAddXtreamDialog = true, editingPlaylist = null) }
            is SettingsEvent.EditPlaylistClicked -> {
                // Xtream playlists are edited in the Xtream dialog and all other types in the
                // plain playlist dialog. A non-null editingPlaylist marks the dialog as an edit
                // rather than an add.
                if (event.playlist.type == PlaylistType.XTREAM) {
                    _uiState.update { it.copy(showAddXtreamDialog = true, editingPlaylist = event.playlist) }
                } else {
                    _uiState.update { it.copy(showAddPlaylistDialog = true, editingPlaylist = event.playlist) }
                }
            }
            is SettingsEvent.DeletePlaylistClicked -> _uiState.update { it.copy(showDeleteConfirmDialog = true, playlistToDelete = event.playlist) }
            is SettingsEvent.TogglePlaylistEnabled -> {
                togglePlaylistEnabled(event.playlist)
            }
            is SettingsEvent.RefreshPlaylistClicked -> {
                refreshPlaylist(event.playlist)
            }
            is SettingsEvent.SavePlaylist -> {
                // Playlist and Xtream saves get every field from the event. Whether this is an add
                // or an edit comes from editingPlaylist in state.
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
            is SettingsEvent.AddEpgSourceClicked -> _uiState.update { it.copy(showAddEpgSourceDialog = true, editingEpgSource = null) }
            is SettingsEvent.EditEpgSourceClicked -> _uiState.update { it.copy(showAddEpgSourceDialog = true, editingEpgSource = event.source) }
            is SettingsEvent.DeleteEpgSourceClicked -> _uiState.update { it.copy(showDeleteEpgSourceDialog = true, epgSourceToDelete = event.source) }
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
                // Only the add and edit dialogs and their editing targets are reset here. Delete,
                // SMB, backup and QR dialogs are closed by their own events.
                it.copy(
                    showAddPlaylistDialog = false,
                    showAddXtreamDialog = false,
                    showAddEpgSourceDialog = false,
                    editingPlaylist = null,
                    editingEpgSource = null
                )
            }
            is SettingsEvent.DismissError -> {
                _uiState.update { it.copy(error = null) }
                // The error shown in ui state and the EPG repository's import state are separate.
                // Dismissing clears both, not just the message.
                epgRepository.resetImportState()
            }
            is SettingsEvent.DismissDeleteConfirm -> _uiState.update {
                // One dismiss event covers all three confirmation dialogs, including clear
                // database, and drops both pending delete targets.
                it.copy(
                    showDeleteConfirmDialog = false,
                    showDeleteEpgSourceDialog = false,
                    showClearDatabaseDialog = false,
                    playlistToDelete = null,
                    epgSourceToDelete = null
                )
            }
            is SettingsEvent.ConfirmDeletePlaylist -> {
                // The playlist to delete is read from state, set when the confirm dialog opened,
                // not from the event. If it is null, nothing is deleted, but the dialog is still
                // closed below.
                val playlist = _uiState.value.playlistToDelete
                if (playlist != null) {
                    deletePlaylist(playlist)
                }
                // Runs whether or not a deletion happened, so the confirm dialog and its pending
                // playlist are always cleared together.
                _uiState.update { it.copy(showDeleteConfirmDialog = false, playlistToDelete = null) }
            }
            is SettingsEvent.ConfirmDeleteEpgSource -> {
                // Same pattern as playlist deletion: the pending source comes from state, and a
                // null value skips the delete but still closes the dialog.
                val source = _uiState.value.epgSourceToDelete
                if (source != null) {
                    deleteEpgSource(source)
                }
                _uiState.update { it.copy(showDeleteEpgSourceDialog = false, epgSourceToDelete = null) }
            }

            // Clear Database events
            is SettingsEvent.ClearDatabaseClicked -> _uiState.update { it.copy(showClearDatabaseDialog = true) }
            is SettingsEvent.ConfirmClearDatabase -> {
                clearDatabase()
                // The clear-database dialog is hidden right after clearDatabase() is called.
                // Nothing here waits for or reports the outcome.
                _uiState.update { it.copy(showClearDatabaseDialog = false) }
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
                // A previous connection test result is cleared so it is not shown against a new or
                // different configuration.
                it.copy(showSmbConfigDialog = true, editingSmbConfig = null, smbConnectionResult = null)
            }
            is SettingsEvent.EditSmbConfigClicked -> _uiState.update {
                it.copy(showSmbConfigDialog = true, editingSmbConfig = event.config, smbConnectionResult = null)
            }
            is SettingsEvent.DeleteSmbConfigClicked -> {
                // SMB configurations are deleted straight away, with no confirmation dialog,
                // unlike playlists and EPG sources.
                deleteSmbConfig(event.config)
            }
            is SettingsEvent.SaveSmbConfig -> {
                // event.id is passed through as given, so the same event serves both new and
                // existing configurations.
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
            is SettingsEvent.DismissBackupDialog -> _uiState.update { it.copy(showBackupDialog = false, backupPreview = null) }
            is SettingsEvent.DismissQrCodeDialog -> {
                // Stop the WiFi server and hide the QR code dialog
                stopWifiTransfer()
                // The WiFi transfer is stopped before the QR dialog is hidden, so closing the
                // dialog never leaves the transfer running.
                _uiState.update { it.copy(showQrCodeDialog = false) }
            }
            is SettingsEvent.ConfirmImportBackup -> confirmImportBackup()
        }
    }

}
