package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

/**
 * Each call sends one event, so repeated clicks send repeated refreshes.
 */
internal class RefreshPlaylistAction(private val viewModel: SettingsViewModel, private val playlist: Playlist) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.RefreshPlaylistClicked(playlist))
    }
}
