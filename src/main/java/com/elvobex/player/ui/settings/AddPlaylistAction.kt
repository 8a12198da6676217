/*
 * Click callback that sends the add-playlist event to the view model.
 */
package com.elvobex.player.ui.settings

internal class AddPlaylistAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.AddPlaylistClicked)
    }
}
