/*
 * Draws the stream card for one lazy TV grid cell. It reads the stream at the index and asks for
 * the names of the playlists that hold it. It then binds the click and long-click callbacks to
 * that stream.
 */
package com.elvobex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope
import com.elvobex.player.domain.model.Stream

class StreamGridItem(
    private val items: List<Stream>,
    private val getPlaylistNamesForStream: (Stream) -> List<String>,
    private val onStreamClick: (Stream) -> Unit,
    private val onStreamLongClick: (Stream) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: TvLazyGridItemScope,
        index: Int,
    ) {
        // The index must be within items, or this lookup throws.
        val stream = items[index]
        IptvStreamCard(
            stream = stream,
            playlistNames = getPlaylistNamesForStream(stream),
            onClick = StreamClickAction(onStreamClick, stream),
            onLongClick = StreamLongClickAction(onStreamLongClick, stream),
        )
    }
}
