/*
 * Copies every transfer server state into the settings UI state. On ImportComplete, a successful
 * import reloads data and shows a toast, and a failed one emits an error effect.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.backup.transfer.TransferServerState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TransferServerStateCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<TransferServerState> {
    override suspend fun emit(state: TransferServerState) {
        viewModel._uiState.update { it.copy(transferServerState = state) }
        if (state is TransferServerState.ImportComplete) {
            if (state.success) {
                // The reload is started before the toast effect is emitted.
                viewModel.loadData()
                viewModel._effects.emit(SettingsEffect.ShowToast("Importación completada: ${state.itemCount} elementos"))
            } else {
                viewModel._effects.emit(SettingsEffect.ShowError(state.message))
            }
        }
    }
}
