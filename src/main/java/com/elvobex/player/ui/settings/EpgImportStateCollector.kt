/*
 * Turns a stream of EPG import states into settings UI state by setting the importing flag,
 * percentage and message for each state. Only the completed state also emits a toast effect, and
 * only the error state records an error in the UI state.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgImportState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EpgImportStateCollector(private val viewModel: SettingsViewModel) : FlowCollector<EpgImportState> {
    override suspend fun emit(importState: EpgImportState) {
        when (importState) {
            is EpgImportState.Idle -> {
                // Idle clears every import field and sets progress to 0.
                viewModel._uiState.update { it.copy(isImportingEpg = false, epgImportProgress = 0, epgImportMessage = null) }
            }
            is EpgImportState.Downloading -> {
                // The source name is appended after a colon only when it is present. A null name
                // leaves just the plain downloading text.
                viewModel._uiState.update {
                    it.copy(
                        isImportingEpg = true,
                        epgImportProgress = importState.progress,
                        epgImportMessage = "Descargando EPG${importState.sourceName?.let { n -> ": $n" } ?: ""}..."
                    )
                }
            }
            is EpgImportState.Parsing -> {
                // Each parsing emission rewrites the message with the latest running channel and
                // program counts.
                viewModel._uiState.update {
                    it.copy(
                        isImportingEpg = true,
                        epgImportProgress = importState.progress,
                        epgImportMessage = "Analizando: ${importState.channelsProcessed} canales, ${importState.programsProcessed} programas..."
                    )
                }
            }
            is EpgImportState.Saving -> {
                viewModel._uiState.update {
                    it.copy(
                        isImportingEpg = true,
                        epgImportProgress = importState.progress,
                        epgImportMessage = "Guardando ${importState.programsSaved} programas..."
                    )
                }
            }
            is EpgImportState.Completed -> {
                // Completion sets progress to 100 whatever the last reported value was. The toast
                // is emitted after the state update.
                viewModel._uiState.update { it.copy(isImportingEpg = false, epgImportProgress = 100, epgImportMessage = null) }
                viewModel._effects.emit(
                    SettingsEffect.ShowToast("EPG importado: ${importState.channelsImported} canales, ${importState.programsImported} programas")
                )
            }
            is EpgImportState.Error -> {
                // Unlike completion, an error is stored in the state's error field instead of
                // being emitted as an effect.
                viewModel._uiState.update {
                    it.copy(
                        error = SettingsError.EpgImport(importState.message),
                        isImportingEpg = false,
                        epgImportProgress = 0,
                        epgImportMessage = null
                    )
                }
            }
        }
    }
}
