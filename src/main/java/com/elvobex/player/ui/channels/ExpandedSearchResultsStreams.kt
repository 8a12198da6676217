package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Renders every stream of one group in a single row. The playlist-name lookup may return null, and
 * it is passed through unchanged.
 */
internal class ExpandedSearchResultsStreams(
    private val group: StreamGroup,
    private val onStreamClick: (IptvStream) -> Unit,
    private val onStreamLongClick: (IptvStream) -> Unit,
    private val getPlaylistNamesForStream: (IptvStream) -> List<String>?,
) : @Composable TvLazyListItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope) {
        StreamsRowInExpandedView(
            streams = group.streams,
            onStreamClick = onStreamClick,
            onStreamLongClick = onStreamLongClick,
            getPlaylistNamesForStream = getPlaylistNamesForStream
        )
    }
}
