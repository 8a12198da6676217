/*
 * Builds the item lambda for a TV lazy row: it fetches the stream at the given index and shows it
 * as a card in a 280dp-wide box aligned to the top-start. The index must lie within items, or the
 * lookup throws IndexOutOfBoundsException.
 */
package com.elvobex.player.ui.channels

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Stream

/** Item content for the streams row: a fixed-width card for the stream at the given index. */
internal fun streamsRowItemContent(
    items: List<Stream>,
    getPlaylistNamesForStream: (Stream) -> List<String>,
    onStreamClick: (Stream) -> Unit,
    onStreamLongClick: (Stream) -> Unit
): @Composable TvLazyListItemScope.(Int) -> Unit = { index ->
    val stream = items[index]
    Box(
        modifier = Modifier.width(280.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The click callbacks capture this item's stream, so they report the stream shown on the
        // card. The playlist names are looked up again each time this item recomposes.
        IptvStreamCard(
            stream = stream,
            playlistNames = getPlaylistNamesForStream(stream),
            onClick = { onStreamClick(stream) },
            onLongClick = { onStreamLongClick(stream) }
        )
    }
}
