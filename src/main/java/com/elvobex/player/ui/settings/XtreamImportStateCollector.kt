/*
 * Maps each Xtream sync stage onto the xtream-prefixed fields of the settings UI state. It keeps
 * counts of live, VOD and series items alongside the progress value and status message. Each
 * emitted state causes one atomic update of _uiState. On Completed, a summary toast effect follows
 * that update.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.usecase.XtreamSyncState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Mirrors the Xtream sync progress and content counts into the settings UI state.
 */
internal class XtreamImportStateCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<XtreamSyncState> {
    /**
     * Fields a branch does not name keep their earlier value through copy. So Authenticating keeps
     * the counts it already had, and Error keeps the last counts while setting progress to 0.
     */
    override suspend fun emit(state: XtreamSyncState) {
        when (state) {
            is XtreamSyncState.Idle -> viewModel._uiState.update {
                // Idle is the only branch that sets all three counts to zero.
                it.copy(
                    isImportingXtream = false,
                    xtreamImportProgress = 0,
                    xtreamImportMessage = null,
                    xtreamImportLiveCount = 0,
                    xtreamImportVodCount = 0,
                    xtreamImportSeriesCount = 0
                )
            }
            is XtreamSyncState.Authenticating -> viewModel._uiState.update {
                // Authenticating carries no progress value of its own, so a fixed 5 is shown until
                // fetching reports real progress.
                it.copy(
                    isImportingXtream = true,
                    xtreamImportProgress = 5,
                    xtreamImportMessage = "Autenticando..."
                )
            }
            is XtreamSyncState.FetchingContent -> viewModel._uiState.update {
                // The counts from the stage replace the displayed counts on every fetch update.
                it.copy(
                    isImportingXtream = true,
                    xtreamImportProgress = state.progress,
                    xtreamImportMessage = "Descargando ${state.type}...",
                    xtreamImportLiveCount = state.liveCount,
                    xtreamImportVodCount = state.vodCount,
                    xtreamImportSeriesCount = state.seriesCount
                )
            }
            is XtreamSyncState.Saving -> viewModel._uiState.update {
                // The message shows items saved against the total. For example, itemsSaved 250
                // with totalItems 1000 reads 250/1000 after the content type.
                it.copy(
                    isImportingXtream = true,
                    xtreamImportProgress = state.progress,
                    xtreamImportMessage = "Guardando ${state.contentType}: ${state.itemsSaved}/${state.totalItems}...",
                    xtreamImportLiveCount = state.liveCount,
                    xtreamImportVodCount = state.vodCount,
                    xtreamImportSeriesCount = state.seriesCount
                )
            }
            is XtreamSyncState.Completed -> {
                viewModel._uiState.update {
                    it.copy(
                        isImportingXtream = false,
                        xtreamImportProgress = 100,
                        xtreamImportMessage = null,
                        xtreamImportLiveCount = state.liveStreams,
                        xtreamImportVodCount = state.vodStreams,
                        xtreamImportSeriesCount = state.series
                    )
                }
                // The total is the plain Int sum of the three counts. For example, 120 live, 300
                // VOD and 40 series give 460.
                val total = state.liveStreams + state.vodStreams + state.series
                viewModel._effects.emit(SettingsEffect.ShowToast("Importados: $total elementos (${state.liveStreams} canales, ${state.vodStreams} películas, ${state.series} series)"))
            }
            is XtreamSyncState.Error -> {
                // This writes the same error field that ImportStateCollector sets, so the later
                // failure of the two replaces the earlier one.
                viewModel._uiState.update {
                    it.copy(
                        isImportingXtream = false,
                        xtreamImportProgress = 0,
                        xtreamImportMessage = null,
                        error = SettingsError.Generic(state.message)
                    )
                }
            }
        }
    }
}
