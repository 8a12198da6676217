/*
 * Lazy-list item shown when there are no playlists. It draws an empty card with localized text and
 * an add button, and pressing that button sends the add-playlist event through
 * AddPlaylistEmptyAction.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R

internal class EmptyPlaylistsItem(private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        EmptySourceCard(stringResource(R.string.settings_no_playlists), stringResource(R.string.add_playlist), AddPlaylistEmptyAction(viewModel))
    }
}
