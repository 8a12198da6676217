package com.elvobex.player.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.backup.BackupRepository
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * Handles settings actions for playlists, EPG sources, SMB servers, backups and stream matching.
 * State goes through _uiState and one-off messages through _effects.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val epgRepository: EpgRepository,
    private val channelRepository: ChannelRepository,
    private val findStreamAssociationsUseCase: FindStreamAssociationsUseCase,
    private val backupRepository: BackupRepository,
    private val smbRepository: SmbRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * With no replay, effects emitted while nothing is collecting are dropped rather than queued.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()

    private fun deletePlaylist(playlist: Playlist) {
        viewModelScope.launch {
            // Channels are deleted first and that call's outcome is not checked. Only the playlist
            // deletion decides between the toast and the error state.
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
     * Any exception from deleteConfig is logged and shown to the user instead of cancelling the
     * scope.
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

    private fun exportBackupToUri(uri: android.net.Uri) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isBackupImporting = true,
                    backupProgress = 0,
                    progressMessage = "Exportando datos..."
                )
            }

            val fileName = backupRepository.generateBackupFileName()

            val result = backupRepository.exportBackupToUri(uri, fileName)

            // The busy flag is cleared before the result is inspected, so it resets on success and
            // on error alike, and backupProgress reads 100 in both cases.
            _uiState.update {
                it.copy(
                    isBackupImporting = false,
                    backupProgress = 100,
                    progressMessage = null
                )
            }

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

    private fun extractCredentialsFromUrl(input: String): Pair<String, String>? {
        return try {
            // Captures up to the next '&' with no URL decoding, so "?username=a&password=b" yields
            // ("a", "b") and percent-encoded values stay encoded. Both parameters must be present
            // or the result is null.
            val usernameMatch = """[?&]username=([^&]+)""".toRegex().find(input)
            val passwordMatch = """[?&]password=([^&]+)""".toRegex().find(input)

            if (usernameMatch != null && passwordMatch != null) {
                val username = usernameMatch.groupValues[1]
                val password = passwordMatch.groupValues[1]
                Pair(username, password)
            } else null
        } catch (e: Exception) {
            android.util.Log.e("SettingsViewModel", "Error extracting credentials from URL", e)
            null
        }
    }

    private fun findAndApplyAssociations() {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.update {
                it.copy(
                    isMatching = true,
                    matchProgress = 0,
                    matchCurrent = 0,
                    matchResult = "Preparando caché de streams...",
                    matchTotal = 0
                )
            }

            val result = findStreamAssociationsUseCase.findAndApplyAssociations { current, total ->
                val safeTotal = total.coerceAtLeast(1)
                // Streaming progress fills only 0–70 and the final 100 is set on success. With
                // safeTotal guarding a zero total, 35 of 50 URLs gives (35/50)*70 = 49.
                val progress = ((current.toFloat() / safeTotal) * 70f).toInt().coerceIn(0, 70)
                _uiState.update {
                    it.copy(
                        matchProgress = progress,
                        matchResult = "Análisis M3U en streaming: $current / $total URLs"
                    )
                }
            }

            // The final state update and effect emission run on Main. Progress updates above run
            // on IO, which works because StateFlow.update applies its change atomically.
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        _uiState.update {
                            it.copy(
                                isMatching = false,
                                matchProgress = 100,
                                matchResult = result.data.toString()
                            )
                        }
                        _effects.emit(SettingsEffect.ShowToast("Streams vinculados con éxito"))
                    }

                    is Result.Error -> {
                        _uiState.update {
                            it.copy(
                                isMatching = false,
                                matchProgress = 0,
                                matchResult = "Error: ${result.exception?.message}"
                            )
                        }
                    }
                }
            }
        }
    }



    /**
     * combine emits only after both repositories have produced a value, so isLoading stays true
     * until then. The collect keeps running for the ViewModel's lifetime and applies every later
     * change.
     */
    private fun loadData() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                )
            }

            // Combine all initial data fetching into one flow
            combine(
                playlistRepository.observeAllPlaylists(),
                epgRepository.observeAllSources()
            ) { playlists, epgSources ->
                Triple(playlists, epgSources, Unit)
            }.collect { (playlists, epgSources) ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        playlists = playlists,
                        epgSources = epgSources
                    )
                }
            }
        }
    }
}
