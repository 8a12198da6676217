/*
 * Empty-state click callback that sends the same add-playlist event as AddPlaylistAction.
 */
package com.elvobex.player.ui.settings

internal class AddPlaylistEmptyAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.AddPlaylistClicked)
    }
}
