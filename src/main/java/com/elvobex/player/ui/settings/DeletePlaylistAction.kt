/*
 * Click callback bound to one playlist when it is built. Invoking it sends that playlist's delete
 * event to the view model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

internal class DeletePlaylistAction(private val viewModel: SettingsViewModel, private val playlist: Playlist) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.DeletePlaylistClicked(playlist))
    }
}
