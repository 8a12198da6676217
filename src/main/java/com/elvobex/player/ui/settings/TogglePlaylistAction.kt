/*
 * Click callback bound to one playlist. Invoking it sends that playlist's enable-toggle event to
 * the view model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

internal class TogglePlaylistAction(private val viewModel: SettingsViewModel, private val playlist: Playlist) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.TogglePlaylistEnabled(playlist))
    }
}
