/*
 * Reducer that discards whatever state is current and returns UiState.Loading, marking the main
 * data as being loaded.
 */
package com.elvobex.player.ui.main

internal object LoadDataLoading : (com.elvobex.player.ui.common.UiState<MainUiData>) -> com.elvobex.player.ui.common.UiState<MainUiData> {
    override fun invoke(current: com.elvobex.player.ui.common.UiState<MainUiData>): com.elvobex.player.ui.common.UiState<MainUiData> = com.elvobex.player.ui.common.UiState.Loading
}
