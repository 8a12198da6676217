/*
 * Finishes a stream-association search on the settings screen: it first clears the search progress
 * fields in the view model's UI state, then emits a toast on success or an error effect on
 * failure.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import kotlinx.coroutines.flow.update

internal class ApplyAssociationResult(
    private val viewModel: SettingsViewModel,
    private val result: Result<FindStreamAssociationsUseCase.AssociationResult>,
) {
    suspend fun run() {
        // The reset runs before either effect is emitted, so the state no longer reports a running
        // search when the message arrives.
        viewModel._uiState.update {
            it.copy(
                isFindingAssociations = false,
                associationProgress = 0,
                associationTotal = 0,
                associationMessage = null
            )
        }
        when (result) {
            is Result.Success -> {
                val data = result.data
                viewModel._effects.emit(SettingsEffect.ShowToast(data.message))
            }
            is Result.Error -> {
                val msg = result.exception?.message ?: "Error desconocido"
                viewModel._effects.emit(SettingsEffect.ShowError("Error buscando asociaciones: $msg"))
            }
        }
    }
}
