/*
 * Click callback bound to one playlist. Invoking it sends that playlist's edit event to the view
 * model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

internal class EditPlaylistAction(private val viewModel: SettingsViewModel, private val playlist: Playlist) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.EditPlaylistClicked(playlist))
    }
}
