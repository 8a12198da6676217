/*
 * Shows the given recordings as a horizontal row under a title. The row always ends with a fixed
 * view-all card, even when the list is empty. RecentRecordingItemContent draws the card at each
 * index, using the path functions, the context and the click callback passed in.
 * RecentRecordingsViewAllItem wraps the view-all action for the last item. Each recording is keyed
 * through HomeRecordingIdSelector, and the view-all card uses the fixed key "view_all_recordings".
 */
package com.elvobex.player.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.domain.model.Recording

/**
 * Row of the newest completed recordings, ending with a card that opens the recordings screen.
 */
@Composable
internal fun RecentRecordingsRow(
    recordings: List<Recording>,
    onRecordingClick: (Recording) -> Unit,
    onViewAllClick: () -> Unit,
    getPlaybackPath: (Recording) -> String?,
    getThumbnailPath: (Recording) -> String?
) {
    // LocalContext can only be read during composition, so it is captured here and handed to the
    // item content.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = "🔴 ${stringResource(R.string.home_recent_recordings)}",
            style = MaterialTheme.typography.titleMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 48.dp, bottom = 12.dp)
        )
        val itemContent = RecentRecordingItemContent(
            recordings, getThumbnailPath, getPlaybackPath, context, onRecordingClick
        )
        val viewAll = RecentRecordingsViewAllItem(onViewAllClick)
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The recording keys must not repeat, and must not equal "view_all_recordings", or the
            // row throws.
            items(
                count = recordings.size,
                key = HomeRecentRecordingsItemsDefault2({ HomeRecordingIdSelector(it as Recording) }, recordings),
                contentType = RecentRecordingsContentTypeLambda(HomeRecentRecordingsItemsDefault1, recordings)
            ) { index -> itemContent(this, index) }
            // Appended after all recordings, so it is the last card even when recordings is empty.
            item(key = "view_all_recordings") { viewAll(this) }
        }
    }
}
