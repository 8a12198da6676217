/*
 * Turns each sync state from one M3U refresh job into settings UI changes. Running states update
 * the progress fields. Completed clears the import flag, shows a toast naming the playlist and
 * reloads data. Failed records a generic error. Other states are ignored, so the collector only
 * reacts to these three cases.
 */
package com.elvobex.player.ui.settings

import android.util.Log
import com.elvobex.player.data.sync.ContentSyncManager
import com.elvobex.player.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Mirrors the background refresh of an M3U playlist into the settings UI state. */
internal class PlaylistM3uSyncCollector(
    private val model: SettingsViewModel,
    private val playlist: Playlist
) : FlowCollector<ContentSyncManager.SyncState> {
    override suspend fun emit(value: ContentSyncManager.SyncState) {
        when (value) {
            is ContentSyncManager.SyncState.Running -> {
                // The message falls back to a fixed placeholder when the worker sends none, and
                // isImporting stays true for every running update.
                model._uiState.update {
                    it.copy(
                        importProgress = value.progress,
                        importMessage = value.message ?: "Actualizando...",
                        isImporting = true
                    )
                }
            }
            is ContentSyncManager.SyncState.Completed -> {
                Log.d("SettingsViewModel", "M3U refresh completed: ${value.itemsImported} items")
                // Progress is forced to 100 and the message cleared, so the bar ends full even if
                // the last running update reported, say, 87.
                model._uiState.update {
                    it.copy(
                        isImporting = false,
                        importProgress = 100,
                        importMessage = null
                    )
                }
                // emit suspends, so loadData below runs only after the toast has been handed to
                // the effects stream.
                model._effects.emit(
                    SettingsEffect.ShowToast("'${playlist.name}' actualizada: ${value.itemsImported} streams")
                )
                model.loadData()
            }
            is ContentSyncManager.SyncState.Failed -> {
                Log.e("SettingsViewModel", "M3U refresh failed: ${value.error}")
                // A failure is kept in state, with no toast. A null error becomes a fixed
                // unknown-error text, and progress keeps its last value.
                model._uiState.update {
                    it.copy(
                        isImporting = false,
                        error = SettingsError.Generic(value.error ?: "Error desconocido")
                    )
                }
            }
            else -> {}
        }
    }
}
