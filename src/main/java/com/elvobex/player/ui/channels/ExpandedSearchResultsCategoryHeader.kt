package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * A header item that displays the playlist name and its stream count above the groups from that playlist.
 */
internal class ExpandedSearchResultsCategoryHeader(
    private val category: PlaylistCategory,
) {
    /**
     * The count shown is the category's own total, not recomputed from the groups listed beneath
     * it.
     */
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        PlaylistSectionHeader(
            playlistName = category.playlist.name,
            streamCount = category.totalStreams
        )
    }
}
