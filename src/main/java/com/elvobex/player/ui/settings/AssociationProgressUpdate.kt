package com.elvobex.player.ui.settings

import com.elvobex.player.domain.usecase.FindStreamAssociationsUseCase
import kotlinx.coroutines.flow.update

internal class AssociationProgressUpdate(private val viewModel: SettingsViewModel) {
    suspend operator fun invoke(progress: FindStreamAssociationsUseCase.AssociationProgress) {
        viewModel._uiState.update {
            // Copies one progress report into the UI state's counters. When the report has no
            // current channel name, the message falls back to the fixed finishing text rather than
            // becoming null.
            it.copy(
                associationProgress = progress.currentIndex,
                associationTotal = progress.totalCount,
                associationMessage = progress.currentChannelName
                    ?.let { name -> "Canal EPG: $name" }
                    ?: "Finalizando...",
                associationsFound = progress.associatedSoFar
            )
        }
    }
}
