/*
 * Renders the row entry at a given index by taking the recording at that position and pairing it
 * with its thumbnail path. It also builds a click handler from the playback-path lookup, context
 * and click callback, then hands all of these to RecordingCard.
 */
package com.elvobex.player.ui.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Recording

// Indexed itemContent for TvLazyListScope.items in RecentRecordingsRow.
internal class RecentRecordingItemContent(
    private val items: List<Recording>,
    private val getThumbnailPath: (Recording) -> String?,
    private val getPlaybackPath: (Recording) -> String?,
    private val context: Context,
    private val onRecordingClick: (Recording) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie within items, or an IndexOutOfBoundsException is thrown.
        val recording = items[index]
        RecordingCard(
            recording = recording,
            thumbnailPath = getThumbnailPath(recording),
            onClick = RecentRecordingClick(
                recording = recording,
                getPlaybackPath = getPlaybackPath,
                context = context,
                onRecordingClick = onRecordingClick
            )
        )
    }
}
