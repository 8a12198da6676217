/*
 * Reducer that replaces any current state with an Error carrying the exception's message, or a
 * fixed fallback text when that message is null.
 */
package com.elvobex.player.ui.main

internal class LoadDataFailure(private val e: Exception) : (com.elvobex.player.ui.common.UiState<MainUiData>) -> com.elvobex.player.ui.common.UiState<MainUiData> {
    override fun invoke(current: com.elvobex.player.ui.common.UiState<MainUiData>): com.elvobex.player.ui.common.UiState<MainUiData> =
        com.elvobex.player.ui.common.UiState.Error(e.message ?: "Error al cargar datos")
}
