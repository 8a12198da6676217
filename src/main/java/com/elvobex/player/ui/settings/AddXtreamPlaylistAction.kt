/*
 * Click callback that sends the add-Xtream-playlist event to the view model and keeps no state.
 */
package com.elvobex.player.ui.settings

internal class AddXtreamPlaylistAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.AddXtreamPlaylistClicked)
    }
}
