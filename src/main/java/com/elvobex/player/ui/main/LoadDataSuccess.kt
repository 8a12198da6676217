/*
 * Reducer that keeps one loaded MainUiData and returns a Success wrapping it, whatever the current
 * state passed in.
 */
package com.elvobex.player.ui.main

internal class LoadDataSuccess(private val data: MainUiData) : (com.elvobex.player.ui.common.UiState<MainUiData>) -> com.elvobex.player.ui.common.UiState<MainUiData> {
    override fun invoke(current: com.elvobex.player.ui.common.UiState<MainUiData>): com.elvobex.player.ui.common.UiState<MainUiData> = com.elvobex.player.ui.common.UiState.Success(data)
}
