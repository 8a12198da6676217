package com.elvobex.player.ui.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.repository.PlaylistRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val playlistRepository: PlaylistRepository,
    private val userPreferences: UserPreferences,
    private val smbRepository: SmbRepository,
    private val xtreamAuthService: XtreamAuthService,
    private val contentSyncManager: ContentSyncManager,
    private val credentialEncryption: CredentialEncryption
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())

    /**
     * With the default settings there is no replay, so an effect emitted while nothing collects is
     * lost.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()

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
                // The id comes from the argument, then from the config being edited, then 0L.
                // isDefault is carried over so editing does not clear the default flag. Null
                // domain, username and password are stored as empty strings.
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

                smbRepository.saveConfig(config)

                // The dialog closes only after a successful save; on an exception it stays open
                // with its editing config.
                _uiState.update { it.copy(showSmbDialog = false, editingSmbConfig = null) }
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
            // isLoading is cleared again on INVALID auth and on both save results.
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

            // Only INVALID stops the save; any other status goes on to store the playlist along
            // with its authInfo.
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
            // Only the encrypted forms are stored on the playlist; the M3U URL and the sync call
            // take the plain values.
            val encryptedPassword = credentialEncryption.encrypt(password)

            // 3. Build the M3U URL
            val m3uUrl = xtreamAuthService.buildM3uUrl(normalizedUrl, username, password)

            // Editing keeps the existing playlist's id and any fields not listed here; only a new
            // entry builds a fresh Playlist.
            val playlist = _uiState.value.editingPlaylist?.copy(
                name = name,
                url = m3uUrl,
                type = PlaylistType.XTREAM,
                autoUpdate = autoUpdate,
                updateIntervalHours = updateIntervalHours,
                serverUrl = normalizedUrl,
                encryptedUsername = encryptedUsername,
                encryptedPassword = encryptedPassword,
                maxConcurrentStreams = maxConcurrentStreams,
                authInfo = authInfo,
            ) ?: Playlist(
                name = name,
                url = m3uUrl,
                type = PlaylistType.XTREAM,
                autoUpdate = autoUpdate,
                updateIntervalHours = updateIntervalHours,
                serverUrl = normalizedUrl,
                encryptedUsername = encryptedUsername,
                encryptedPassword = encryptedPassword,
                maxConcurrentStreams = maxConcurrentStreams,
                authInfo = authInfo,
            )

            // 4. Save playlist metadata to database first
            when (val result = playlistRepository.savePlaylist(playlist)) {
                is Result.Success -> {
                    // The id returned by the save is the key the background sync writes its
                    // imported content under.
                    val playlistId = result.data

                    // 5. Issue #172: Import in background using WorkManager
                    _uiState.update {
                        // The import percent resets to 0 here so a previous import's progress does
                        // not carry over.
                        it.copy(
                            isLoading = false,
                            showXtreamDialog = false,
                            editingPlaylist = null,
                            isImporting = true,
                            importPercent = 0,
                            importProgress = "Iniciando importación...",
                        )
                    }

                    android.util.Log.d("SettingsViewModel", "Issue #172: Starting background import via WorkManager...")

                    // Start background import via WorkManager
                    val importWorkId = contentSyncManager.syncXtreamPlaylist(
                        playlistId = playlistId,
                        playlistName = name,
                        serverUrl = normalizedUrl,
                        username = username,
                        password = password,
                        isInitialImport = true,
                        priorityVodImport = true,
                        priorityTvImport = true,
                    )

                    // Observe import progress
                    viewModelScope.launch {
                        // Progress is observed in its own coroutine so this save coroutine
                        // finishes without waiting for the import.
                        observeImportProgress(importWorkId, name)
                    }

                    // Import EPG in parallel, independent of the main import
                    if (importEpg) {
                        // EPG import runs in a separate coroutine, so its duration or failure does
                        // not hold up the channel import.
                        viewModelScope.launch {
                            importEpgFor(normalizedUrl, username, password, name, autoUpdate, updateIntervalHours)
                        }
                    }

                    android.util.Log.d("SettingsViewModel", "Issue #172: WorkManager sync enqueued for '$name'")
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
            // The preference is stored before the UI state changes, so the screen only shows a
            // mode that was saved.
            userPreferences.setAutoMarkWatchedMode(mode)
            _uiState.update { it.copy(autoMarkWatchedMode = mode) }
        }
    }

}
