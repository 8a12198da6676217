/*
 * Reducer that ignores the current UiState and returns a new Empty state, which LoadDataResult
 * applies when there are no playlists.
 */
package com.elvobex.player.ui.main

internal object LoadDataEmpty : (com.elvobex.player.ui.common.UiState<MainUiData>) -> com.elvobex.player.ui.common.UiState<MainUiData> {
    override fun invoke(current: com.elvobex.player.ui.common.UiState<MainUiData>): com.elvobex.player.ui.common.UiState<MainUiData> = com.elvobex.player.ui.common.UiState.Empty()
}
