/*
 * Renders one group's streams as a row inside a TV lazy list, passing the click, long-click and
 * playlist-name lookups straight through.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Stream

internal class ExpandedSearchResultsStreams(
    private val group: StreamGroup,
    private val onStreamClick: (Stream) -> Unit,
    private val onStreamLongClick: (Stream) -> Unit,
    private val getPlaylistNamesForStream: (Stream) -> List<String>,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // The whole streams list goes to the row unfiltered, and the lazy-list scope argument is
        // ignored.
        StreamsRowInExpandedView(
            streams = group.streams,
            onStreamClick = onStreamClick,
            onStreamLongClick = onStreamLongClick,
            getPlaylistNamesForStream = getPlaylistNamesForStream
        )
    }
}
