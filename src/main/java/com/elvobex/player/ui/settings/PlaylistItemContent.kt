/*
 * Composes the card for one list position, binding each card action to that playlist and the
 * shared view model.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Playlist

/**
 * Draws one playlist card, with the enable, refresh, edit and delete actions bound to that playlist.
 */
internal class PlaylistItemContent(
    private val items: List<Playlist>,
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int): Unit = with(scope) {
        // The index must lie within items; the lookup throws otherwise.
        val playlist = items[index]
        // Each action object captures the view model and this playlist, so every callback acts on
        // the row's own playlist.
        PlaylistCard(
            playlist = playlist,
            onToggle = TogglePlaylistAction(viewModel, playlist),
            onRefresh = RefreshPlaylistAction(viewModel, playlist),
            onEdit = EditPlaylistAction(viewModel, playlist),
            onDelete = DeletePlaylistAction(viewModel, playlist),
        )
    }
}
