/*
 * Applies each sync state of an M3U import job to the settings UI state: running shows progress,
 * completion shows a count toast and reloads data, and failure sets an error.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.sync.ContentSyncManager.SyncState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Maps sync states for a saved M3U playlist onto the isImporting fields. name only labels the toast.
 */
class SavePlaylistCollector(
    private val model: SettingsViewModel,
    private val name: String
) : FlowCollector<SyncState> {
    override suspend fun emit(value: SyncState) {
        // Any other SyncState falls into the empty else branch and leaves the UI state unchanged.
        when (value) {
            is SyncState.Running -> {
                // A null message is replaced by the default text, so a running import always shows
                // a label.
                model._uiState.update { 
                    it.copy(
                        isImporting = true, 
                        importProgress = value.progress, 
                        importMessage = value.message ?: "Importando..."
                    ) 
                }
            }
            is SyncState.Completed -> {
                android.util.Log.d("SettingsViewModel", "M3U WorkManager import completed: ${value.itemsImported} items")
                // Progress is set to 100 but importMessage keeps its last running text, and the
                // toast is emitted before loadData runs.
                model._uiState.update { it.copy(isImporting = false, importProgress = 100) }
                model._effects.emit(SettingsEffect.ShowToast("'${name}': ${value.itemsImported} canales importados"))
                model.loadData()
            }
            is SyncState.Failed -> {
                android.util.Log.e("SettingsViewModel", "M3U WorkManager import failed: ${value.error}")
                // importProgress keeps its last running value when the import fails.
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
