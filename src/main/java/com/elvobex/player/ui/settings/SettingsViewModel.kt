package com.elvobex.player.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.data.backup.transfer.QrCodeGenerator
import com.elvobex.player.data.backup.transfer.TransferServer
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.remote.xtream.XtreamStreamService
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.backup.ImportResult
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import com.elvobex.player.domain.usecase.ImportPlaylistUseCase
import com.elvobex.player.domain.usecase.XtreamPlaylistSyncUseCase
import com.elvobex.player.service.RecordingManager
import com.elvobex.player.util.DevicePerformanceDetector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Backs the settings screen. Lasting state goes through uiState, and one-time messages go through
 * effects.
 */
class SettingsViewModel(
    private val context: Context,
    private val playlistRepository: PlaylistRepository,
    private val epgRepository: EpgRepository,
    private val channelRepository: ChannelRepository,
    private val importPlaylistUseCase: ImportPlaylistUseCase,
    private val xtreamPlaylistSyncUseCase: XtreamPlaylistSyncUseCase,
    private val xtreamStreamService: XtreamStreamService,
    private val findStreamAssociationsUseCase: FindStreamAssociationsUseCase,
    private val userPreferences: UserPreferences,
    private val credentialEncryption: CredentialEncryption,
    private val xtreamAuthService: XtreamAuthService,
    private val recordingManager: RecordingManager,
    // Backup/restore and transfer server
    private val backupRepository: BackupRepository,
    private val transferServer: TransferServer,
    private val qrCodeGenerator: QrCodeGenerator,
    // SMB source configuration
    private val smbRepository: SmbRepository,
    // Device performance
    private val devicePerformanceDetector: DevicePerformanceDetector,
    private val contentSyncManager: ContentSyncManager
) : ViewModel() {

    companion object {
        private const val TAG = "SettingsViewModel"
    }

    // ============================================
    // UI STATE
    // ============================================

    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * This flow has no replay and no buffer, so an effect emitted while nothing is collecting is
     * dropped rather than delivered later.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()
    val effects: SharedFlow<SettingsEffect> = _effects.asSharedFlow()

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
        viewModelScope.launch {
            try {
                // Channels are removed before programs. If deleting programs throws, the channels
                // stay deleted and only the error is reported. The toast is emitted only when both
                // calls succeed.
                channelRepository.deleteAllChannels()
                epgRepository.deleteAllPrograms()
                _effects.emit(SettingsEffect.ShowToast("Base de datos limpiada. Actualiza las listas y EPG."))
            } catch (e: Exception) {
                // The exception message may be null, so the error can carry no text.
                _uiState.update { it.copy(error = SettingsError.ClearingDatabase(e.message)) }
            }
        }
    }

    /**
     * Confirma y ejecuta la importación del backup
     */
    private fun confirmImportBackup() {
        // Nothing happens unless a preview was stored earlier. The preview's URI string names the
        // file that gets imported.
        val preview = _uiState.value.pendingBackupPreview ?: return
        val uri = Uri.parse(preview.sourceUri)

        viewModelScope.launch {
            // The preview dialog closes as soon as the import starts, before the result is known.
            _uiState.update {
                it.copy(
                    isImportingBackup = true,
                    backupProgress = 0,
                    backupProgressMessage = "Importando datos...",
                    showBackupPreviewDialog = false
                )
            }

            val result = backupRepository.importBackupFromUri(uri)

            // This runs for every outcome. The busy flag clears and the pending preview is
            // discarded even after an error, so a retry needs a new preview. Progress reads 100
            // either way.
            _uiState.update {
                it.copy(
                    isImportingBackup = false,
                    backupProgress = 100,
                    backupProgressMessage = null,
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
            when (val result = epgRepository.deleteSource(source.id)) {
                is Result.Success -> {
                    _effects.emit(SettingsEffect.ShowToast("Fuente EPG eliminada"))
                }
                is Result.Error -> {
                    // A failure goes into uiState rather than a toast, so it stays in the state
                    // until something replaces it. The message may be null.
                    _uiState.update { it.copy(error = SettingsError.Deleting(result.exception?.message)) }
                }
            }
        }
    }
}
