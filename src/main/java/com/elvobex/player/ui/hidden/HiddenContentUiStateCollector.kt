/*
 * Takes each HiddenContentData a flow emits and writes its four lists into the view model's state,
 * ending the loading state.
 */
package com.elvobex.player.ui.hidden

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * FlowCollector that updates [HiddenContentViewModel._uiState] with the latest hidden-content data.
 */
internal class HiddenContentUiStateCollector(
    private val viewModel: HiddenContentViewModel
) : FlowCollector<HiddenContentViewModel.HiddenContentData> {
    override suspend fun emit(value: HiddenContentViewModel.HiddenContentData) {
        // update reapplies the copy against the latest state, so search, selection, tab and error
        // fields survive each emission.
        viewModel._uiState.update {
            it.copy(
                isLoading = false,
                hiddenChannels = value.channels,
                hiddenStreams = value.streams,
                hiddenCategories = value.categories,
                hiddenVodGroups = value.vodGroups
            )
        }
    }
}
