/*
 * Turns each playlist import stage into the isImporting, importProgress and importMessage fields
 * of the view model's settings state. Each emitted ImportState causes one atomic update of
 * _uiState. Completed also sends a toast effect after that update.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.usecase.ImportState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Mirrors the playlist import progress into the settings UI state.
 */
internal class ImportStateCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<ImportState> {
    /**
     * Each branch builds the new state with copy, so any field it does not name keeps its previous
     * value. For example, an earlier error stays set through Idle and the progress stages.
     */
    override suspend fun emit(state: ImportState) {
        when (state) {
            is ImportState.Idle -> viewModel._uiState.update {
                // Idle sets progress back to 0 and clears the message, which puts the import
                // widgets back at rest.
                it.copy(
                    isImporting = false,
                    importProgress = 0,
                    importMessage = null
                )
            }
            is ImportState.Downloading -> viewModel._uiState.update {
                // Progress is passed through unchanged from the stage, so its range is whatever
                // the import use case reports.
                it.copy(
                    isImporting = true,
                    importProgress = state.progress,
                    importMessage = "Descargando lista..."
                )
            }
            is ImportState.Parsing -> viewModel._uiState.update {
                it.copy(
                    isImporting = true,
                    importProgress = state.progress,
                    importMessage = "Analizando ${state.itemsProcessed} elementos..."
                )
            }
            is ImportState.Saving -> viewModel._uiState.update {
                it.copy(
                    isImporting = true,
                    importProgress = state.progress,
                    importMessage = "Guardando ${state.itemsSaved} canales..."
                )
            }
            is ImportState.Completed -> {
                // The state changes before the toast is emitted, so the UI already shows 100 with
                // isImporting false when the message appears.
                viewModel._uiState.update {
                    it.copy(
                        isImporting = false,
                        importProgress = 100,
                        importMessage = null
                    )
                }
                // emit is a suspending call, so this collector can pause here before it handles
                // the next state.
                viewModel._effects.emit(SettingsEffect.ShowToast("Importados ${state.channelsImported} canales"))
            }
            is ImportState.Error -> {
                // A failure sets progress to 0 rather than keeping the last value. It reports the
                // message through the error field, not through a toast.
                viewModel._uiState.update {
                    it.copy(
                        isImporting = false,
                        importProgress = 0,
                        importMessage = null,
                        error = SettingsError.Generic(state.message)
                    )
                }
            }
        }
    }
}
