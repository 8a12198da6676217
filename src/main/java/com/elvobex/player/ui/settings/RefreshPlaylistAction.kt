/*
 * Refreshes one playlist in the background. RefreshPlaylistAction only sends the refresh event.
 * The suspending extension does the work: it tries the Xtream path first and otherwise uses the
 * M3U URL. Each path sets its own progress fields in the UI state, asks the content sync manager
 * for a job, and launches a view-model-scope coroutine that watches that job by its returned id.
 * The function returns once the id comes back, while watching goes on in the launched coroutine.
 */
package com.elvobex.player.ui.settings

import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class RefreshPlaylistAction(private val viewModel: SettingsViewModel, private val playlist: Playlist) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.RefreshPlaylistClicked(playlist))
    }
}

/**
 * Must be called from a coroutine. If there are no usable Xtream details and the url is null, it
 * returns without touching the state.
 */
suspend fun SettingsViewModel.refreshPlaylistAction(playlist: Playlist) {
    // Copied to a local val so the null check smart-casts it for the sync call.
    val serverUrl = playlist.xtreamServerUrl
    if (playlist.type == PlaylistType.XTREAM && serverUrl != null) {
        val username = credentialEncryption.decrypt(playlist.username)
        val password = credentialEncryption.decrypt(playlist.password)
        // If either credential fails to decrypt to non-null, the playlist drops to the URL path
        // below.
        if (username != null && password != null) {
            android.util.Log.d("SettingsViewModel", "Refreshing Xtream playlist via WorkManager: ${playlist.name}")
            // The Xtream card is set to progress 0 before the job is requested, so it appears
            // right away.
            _uiState.update { it.copy(isImportingXtream = true, xtreamImportProgress = 0, xtreamImportMessage = "Actualizando ${playlist.name}...") }
            val workId = contentSyncManager.syncXtreamPlaylist(
                playlist.id,
                playlist.name,
                serverUrl,
                username,
                password,
                true,
                true,
                true
            )
            // Watching runs in its own coroutine so this function does not wait for the job. The
            // watch lives as long as viewModelScope.
            viewModelScope.launch {
                observeRefreshProgress(workId, playlist)
            }
            // Returning here stops a refreshed Xtream playlist from also being refreshed by URL
            // below.
            return
        }
    }
    // Any playlist not refreshed through Xtream falls back to its M3U URL
    val url = playlist.url
    if (url != null) {
        android.util.Log.d("SettingsViewModel", "Refreshing M3U playlist via WorkManager: ${playlist.name}")
        // This path drives the import fields and leaves the Xtream indicator fields alone.
        _uiState.update { it.copy(isImporting = true, importProgress = 0, importMessage = "Actualizando ${playlist.name}...") }
        val workId = contentSyncManager.syncPlaylist(
            playlist.id,
            url,
            playlist.name
        )
        // M3U work has its own observer, which matches the import fields set above.
        viewModelScope.launch {
            observeM3uRefreshProgress(workId, playlist)
        }
    }
}
