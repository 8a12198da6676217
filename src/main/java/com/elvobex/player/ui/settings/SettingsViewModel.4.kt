package com.elvobex.player.ui.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val playlistRepository: PlaylistRepository,
    private val epgRepository: EpgRepository,
    private val contentSyncManager: ContentSyncManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * With one buffer slot, a toast emitted while a collector is still busy does not suspend the
     * caller. With no collector at all, the effect is simply dropped.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>(extraBufferCapacity = 1)

    private fun refreshAllSources() {
        viewModelScope.launch {
            _effects.emit(SettingsEffect.ShowToast("Actualizando todas las fuentes..."))
            // Each refreshPlaylist call launches its own coroutine, so playlist syncs run in
            // parallel and the EPG loop below starts without waiting for them. Both lists come
            // from the state snapshot taken at this moment.
            _uiState.value.playlists.filter { it.isEnabled }.forEach { refreshPlaylist(it) }
            // EPG sources are refreshed one after another inside this coroutine
            _uiState.value.epgSources.filter { it.isEnabled }.forEach { epgRepository.refreshSource(it.id) }
        }
    }

    private fun refreshEpgSource(source: EpgSource) {
        viewModelScope.launch {
            epgRepository.refreshSource(source.id)
        }
    }

    private fun refreshPlaylist(playlist: Playlist) {
        viewModelScope.launch {
            performPlaylistSync(playlist)
        }
    }

    // ── Save actions ──────────────────────────────────────────────────────────

    private fun saveEpgSource(name: String, url: String, autoUpdate: Boolean, updateIntervalHours: Int) {
        viewModelScope.launch {
            val editing = _uiState.value.editingEpgSource
            // When editing, copy keeps the existing id and other fields, so only the dialog values
            // change.
            val source = editing?.copy(name = name, url = url, autoUpdate = autoUpdate, updateIntervalHours = updateIntervalHours)
                ?: EpgSource(
                    name = name,
                    url = url,
                    autoUpdate = autoUpdate,
                    updateIntervalHours = updateIntervalHours
                )
            // The dialog closes before the save finishes. This is safe because the edited item was
            // already captured above.
            _uiState.update { it.copy(
                showEpgDialog = false,
                editingEpgSource = null
            ) }
            val result = epgRepository.saveSource(source)
            if (result is Result.Success) {
                // This uses the id returned by the save, because a new source has no id until it
                // is stored.
                epgRepository.refreshSource(result.data)
            } else if (result is Result.Error) {
                _uiState.update { it.copy(error = SettingsError.Saving(result.exception?.message)) }
            }
        }
    }



    private fun savePlaylist(name: String, url: String, autoUpdate: Boolean, updateIntervalHours: Int, maxConcurrentStreams: Int = 2) {
        viewModelScope.launch {
            val editing = _uiState.value.editingPlaylist
            val playlist = editing?.copy(name = name, urlOrPath = url, autoUpdate = autoUpdate, updateIntervalHours = updateIntervalHours, maxConcurrentStreams = maxConcurrentStreams)
                ?: Playlist(
                    name = name,
                    urlOrPath = url,
                    autoUpdate = autoUpdate,
                    updateIntervalHours = updateIntervalHours,
                    maxConcurrentStreams = maxConcurrentStreams
                )

            // isSaving stays true after a successful save. Only the error branch below resets it
            // here.
            _uiState.update { it.copy(
                showPlaylistDialog = false,
                editingPlaylist = null,
                isSaving = true,
                savingMessage = "Iniciando importación...",
                importProgress = 0
            ) }

            val result = playlistRepository.savePlaylist(playlist)
            if (result is Result.Success) {
                val playlistId = result.data
                // Start background sync using WorkManager
                Log.d("SettingsViewModel", "Issue #172: Starting M3U sync via WorkManager for '$name'")
                val workId = contentSyncManager.syncPlaylist(playlistId, url, name)
                // Monitor work progress
                viewModelScope.launch {
                    monitorPlaylistSync(workId, name)
                }
            } else if (result is Result.Error) {
                _uiState.update { it.copy(
                    error = SettingsError.Saving(result.exception?.message),
                    isSaving = false
                ) }
            }
        }
    }


}
