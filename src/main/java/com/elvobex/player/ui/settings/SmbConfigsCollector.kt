package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.SmbConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Mirrors the stored SMB configurations into the settings UI state.
 */
internal class SmbConfigsCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<List<SmbConfig>> {
    /**
     * Each emission replaces the whole list, so an empty list clears every shown configuration.
     */
    override suspend fun emit(list: List<SmbConfig>) {
        viewModel._uiState.update { it.copy(smbConfigs = list) }
    }
}
