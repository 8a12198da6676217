package com.elvobex.player.ui.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.security.CredentialEncryption
import com.elvobex.player.data.remote.xtream.XtreamAuthService
import com.elvobex.player.domain.model.AuthInfo
import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.repository.PlaylistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val credentialEncryption: CredentialEncryption,
    private val xtreamAuthService: XtreamAuthService
) : ViewModel() {

    /**
     * Re-verifica las credenciales Xtream para una playlist existente.
     */
    fun refreshXtreamAuth(playlist: Playlist) {
        // Playlists of any other type are skipped without logging.
        if (playlist.type != PlaylistType.XTREAM) return
        
        viewModelScope.launch {
            val username = credentialEncryption.decrypt(playlist.username)
            val password = credentialEncryption.decrypt(playlist.password)
            
            // Returns before any save, so missing credentials leave the stored auth status
            // unchanged.
            if (username.isNullOrBlank() || password.isNullOrBlank()) {
                Log.e(TAG, "Cannot refresh auth: missing credentials")
                return@launch
            }
            
            // A null URL is parsed as an empty string; a null parse result or a blank server part
            // stops the refresh.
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
            // Saved before the network call so the stored status reads CHECKING while authenticate
            // runs.
            playlistRepository.savePlaylist(updatingPlaylist)
            
            // Luego verificar
            val authResult = xtreamAuthService.authenticate(serverUrl, username, password)
            val authInfo = xtreamAuthService.createAuthInfo(authResult)
            
            // Copies from the original playlist rather than updatingPlaylist; only authInfo
            // differs, so the CHECKING status from the first save is replaced.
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
                val result = xtreamAuthService.authenticate(serverUrl, username, password)
                // A failed Result goes to onFailure, and the catch block handles exceptions thrown
                // outside the Result. Only the exact status "Active" counts as success; any other
                // value is reported as a failure.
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
                onResult(false, e.message ?: "Error desconocido")
            }
        }
    }

    companion object {
        private const val TAG = "SettingsViewModel"
    }
}
