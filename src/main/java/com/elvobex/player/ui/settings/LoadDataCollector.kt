/*
 * Takes paired playlists and EPG sources, works out their totals, and writes everything into the
 * settings UI state while clearing the loading flag.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LoadDataCollector(private val viewModel: SettingsViewModel) : FlowCollector<Pair<List<Playlist>, List<EpgSource>>> {
    override suspend fun emit(value: Pair<List<Playlist>, List<EpgSource>>) {
        val (playlists, epgSources) = value
        // The channel count is fetched from the repository on every emission. The program total is
        // summed from the sources, so an empty source list gives 0.
        val totalCh = viewModel.channelRepository.getChannelCount()
        val totalPr = epgSources.sumOf { it.programCount }
        viewModel._uiState.update {
            it.copy(
                isLoading = false,
                playlists = playlists,
                epgSources = epgSources,
                totalChannels = totalCh,
                totalPrograms = totalPr
            )
        }
    }
}
