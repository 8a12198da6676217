/*
 * Lazy-list item for the playlists header. It shows a localized title and a main action that sends
 * the add-playlist event. Its content slot builds a PlaylistSectionButtonContent and invokes it at
 * once to draw the Xtream button.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R

internal class PlaylistSectionHeaderItem(private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        SettingsSectionHeader(stringResource(R.string.settings_playlists), AddPlaylistAction(viewModel), { PlaylistSectionButtonContent(viewModel)() })
    }
}
