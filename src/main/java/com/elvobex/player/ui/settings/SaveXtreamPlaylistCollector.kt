/*
 * Mirrors the M3U collector for Xtream imports but writes the isImportingXtream,
 * xtreamImportProgress and xtreamImportMessage fields. The M3U fields are left alone, so the two
 * imports can show progress separately.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.sync.ContentSyncManager.SyncState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Maps sync states for a saved Xtream playlist onto the isImportingXtream fields. name only labels
 * the toast.
 */
class SaveXtreamPlaylistCollector(
    private val model: SettingsViewModel,
    private val name: String
) : FlowCollector<SyncState> {
    override suspend fun emit(value: SyncState) {
        // Any SyncState other than the three handled below is ignored.
        when (value) {
            is SyncState.Running -> {
                // When the message is null, "Importando..." is shown instead.
                model._uiState.update { 
                    it.copy(
                        isImportingXtream = true, 
                        xtreamImportProgress = value.progress, 
                        xtreamImportMessage = value.message ?: "Importando..."
                    ) 
                }
            }
            is SyncState.Completed -> {
                android.util.Log.d("SettingsViewModel", "WorkManager import completed: ${value.itemsImported} items")
                // xtreamImportMessage is not cleared here, and loadData runs only after the toast
                // effect has been emitted.
                model._uiState.update { it.copy(isImportingXtream = false, xtreamImportProgress = 100) }
                model._effects.emit(SettingsEffect.ShowToast("'${name}': ${value.itemsImported} elementos importados"))
                model.loadData()
            }
            is SyncState.Failed -> {
                android.util.Log.e("SettingsViewModel", "WorkManager import failed: ${value.error}")
                // A null error text becomes "Error desconocido". xtreamImportProgress is not
                // reset.
                model._uiState.update { 
                    it.copy(
                        isImportingXtream = false, 
                        error = SettingsError.Generic(value.error ?: "Error desconocido")
                    ) 
                }
            }
            else -> {}
        }
    }
}
