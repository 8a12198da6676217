/*
 * Turns loaded data into screen state through viewModel.setState, giving Success when playlists
 * exist and Empty otherwise.
 */
package com.elvobex.player.ui.main

internal class LoadDataResult(private val viewModel: MainViewModel) {
    suspend fun invoke(data: MainUiData) {
        if (data.hasPlaylists) {
            viewModel.setState(LoadDataSuccess(data))
        } else {
            viewModel.setState(LoadDataEmpty)
        }
    }
}
