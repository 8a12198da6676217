/*
 * Receives each emitted channel list and stores it as the EPG channels in the UI state, clearing
 * the loading flag. It filters the list separately against the association search query and the
 * EPG search query.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ChannelsUiStateUpdater(
    private val viewModel: ChannelsViewModel,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        viewModel._uiState.update { state ->
            state.copy(
                isLoading = false,
                hasInitialChannelsLoaded = true,
                epgChannels = value,
                filteredChannelsForAssociation = viewModel.filterChannels(value, state.channelSearchQuery),
                filteredEpgChannels = viewModel.filterChannels(value, state.epgSearchQuery)
            )
        }
    }
}
