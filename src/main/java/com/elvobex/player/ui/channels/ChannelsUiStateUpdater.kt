package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ChannelsUiStateUpdater(
    private val viewModel: ChannelsViewModel,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        // The new list is filtered once per search query, so both the channel search and the EPG
        // search reflect fresh data.
        viewModel._uiState.update { state ->
            state.copy(
                isLoading = false,
                isChannelsLoaded = true,
                channels = value,
                filteredChannels = viewModel.filterChannels(value, state.channelSearchQuery),
                epgFilteredChannels = viewModel.filterChannels(value, state.epgSearchQuery)
            )
        }
    }
}
