/*
 * Turns each sync state from one playlist refresh job into settings UI changes using the
 * xtream-prefixed progress fields. Running states update progress and message. Completed clears
 * the import flag, shows a toast naming the playlist and reloads data. Failed clears the flag and
 * shows an error toast instead of storing an error. Other states are ignored.
 */
package com.elvobex.player.ui.settings

import android.util.Log
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Mirrors the background refresh of a playlist into the settings UI state. */
internal class PlaylistSyncCollector(
    private val model: SettingsViewModel,
    private val playlist: Playlist
) : FlowCollector<ContentSyncManager.SyncState> {
    override suspend fun emit(value: ContentSyncManager.SyncState) {
        when (value) {
            is ContentSyncManager.SyncState.Running -> {
                // The message falls back to a fixed placeholder when none is sent, and
                // isImportingXtream stays true while updates arrive.
                model._uiState.update {
                    it.copy(
                        xtreamImportProgress = value.progress,
                        xtreamImportMessage = value.message ?: "Actualizando...",
                        isImportingXtream = true
                    )
                }
            }
            is ContentSyncManager.SyncState.Completed -> {
                Log.d("SettingsViewModel", "Refresh completed: ${value.itemsImported} items")
                // Only the flag and progress change here, so xtreamImportMessage keeps the text of
                // the last running update.
                model._uiState.update {
                    it.copy(
                        isImportingXtream = false,
                        xtreamImportProgress = 100
                    )
                }
                model._effects.emit(
                    SettingsEffect.ShowToast(
                        "'${playlist.name}' actualizada: ${value.itemsImported} elementos"
                    )
                )
                // This reload starts only after the suspending toast emit above returns.
                model.loadData()
            }
            is ContentSyncManager.SyncState.Failed -> {
                Log.e("SettingsViewModel", "Refresh failed: ${value.error}")
                model._uiState.update {
                    it.copy(
                        isImportingXtream = false
                    )
                }
                // String interpolation prints a null error as the literal text null.
                model._effects.emit(
                    SettingsEffect.ShowToast("Error al actualizar: ${value.error}")
                )
            }
            else -> {}
        }
    }
}
