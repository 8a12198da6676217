package com.elvobex.player.ui.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.backup.transfer.TransferServer
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.local.preferences.VideoQuality
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.smb.SmbRepository
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbConnectionResult
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(
    private val playlistRepository: PlaylistRepository,
    private val epgRepository: EpgRepository,
    private val userPreferences: UserPreferences,
    private val credentialEncryption: CredentialEncryption,
    private val transferServer: TransferServer,
    private val smbRepository: SmbRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    /**
     * With no replay, effects emitted while nothing is collecting are dropped rather than queued.
     */
    private val _effects = MutableSharedFlow<SettingsEffect>()

    private fun setVideoQuality(quality: VideoQuality) {
        viewModelScope.launch {
            // State changes only after the preference has been saved.
            userPreferences.setPreferredQuality(quality)
            _uiState.update { it.copy(videoQuality = quality) }
        }
    }

    private fun startWifiTransfer() {
        viewModelScope.launch {
            try {
                val url = transferServer.start()
                // A null URL means the server did not start, so an error effect is shown and state
                // is left unchanged.
                if (url != null) {
                    // The QR bitmap is built off the main thread, and the URL and bitmap go into
                    // state in one update so they appear together.
                    val qrBitmap = withContext(Dispatchers.Default) {
                        buildQrBitmap(url)
                    }
                    _uiState.update {
                        it.copy(
                            wifiTransferRunning = true,
                            wifiTransferUrl = url,
                            wifiTransferQrBitmap = qrBitmap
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
        transferServer.stop()
        _uiState.update { it.copy(wifiTransferUrl = null, wifiTransferQrBitmap = null) }
    }

    private fun testSmbConnection(host: String, port: Int, shareName: String, path: String, username: String?, password: String?, domain: String?) {
        viewModelScope.launch {
            // Connecting is set before the suspending test; isConnecting is cleared only once a
            // result arrives.
            _uiState.update { it.copy(smbConnectionResult = SmbConnectionResult.Connecting, isConnecting = true) }
            // Throwaway config for the test only: id 0, and null credentials become empty strings.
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
            _uiState.update { it.copy(smbConnectionResult = result, isConnecting = false) }
        }
    }

    val uiState: StateFlow<SettingsUiState> = _uiState
    val effects: SharedFlow<SettingsEffect> = _effects

    private fun toggleEpgSourceEnabled(source: EpgSource) {
        viewModelScope.launch {
            // Writes the inverse of the passed snapshot's flag, so a stale source object sets the
            // wrong value.
            epgRepository.setSourceEnabled(source.id, !source.isEnabled)
        }
    }

    private fun togglePlaylistEnabled(playlist: Playlist) {
        viewModelScope.launch {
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
        // Each value falls back from decrypted, to the raw stored value, to an empty string, so
        // neither half of the returned pair is null.
        var password = credentialEncryption.decrypt(playlist.password) ?: playlist.password ?: ""

        Log.d("SettingsViewModel", "  - from stored: username='$username', password length=${password.length}")

        // If credentials are empty, try to extract from URL
        if (username.isBlank() && password.isBlank() && !playlist.url.isNullOrBlank()) {
            // URL extraction runs only when both stored values are blank and a URL exists; if it
            // returns null, both stay empty.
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
        // Stops the server so it does not outlive this ViewModel.
        transferServer.stop()
    }
}
