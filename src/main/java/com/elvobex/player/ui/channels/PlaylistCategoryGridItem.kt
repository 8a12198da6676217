/*
 * Draws one playlist category card for a lazy TV grid cell. It picks the category at the given
 * index and wires in a focus requester and a click callback bound to that category.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

class PlaylistCategoryGridItem(
    private val items: List<PlaylistCategory>,
    private val focusRequesters: Map<Any, FocusRequester>,
    private val onPlaylistClick: (PlaylistCategory) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyGridItemScope,
        index: Int,
    ) {
        val playlistCategory = items[index]
        // Uses the requester stored under the playlist id if there is one; otherwise a remembered
        // new requester survives recomposition.
        val requester = focusRequesters[playlistCategory.playlist.id] ?: remember { FocusRequester() }
        PlaylistCategoryCard(
            playlistCategory = playlistCategory,
            onClick = { onPlaylistClick(playlistCategory) },
            focusRequester = requester,
        )
    }
}
