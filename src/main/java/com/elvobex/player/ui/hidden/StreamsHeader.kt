/*
 * Adds the stream part of the search results to a Compose lazy list: a header with the count, then
 * one row per stream. Unlike the category and VOD group sections, this section does not choose the
 * row UI. The caller's streamItem lambda is invoked in each item's scope to draw it.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.domain.model.Stream

/**
 * Adds the stream search results: a section header followed by one row per stream, keyed by stream id.
 */
internal fun LazyListScope.buildStreamsSection(
    searchResults: List<Stream>,
    streamItem: @Composable LazyItemScope.(Stream) -> Unit
) {
    // An empty list adds nothing, so the header is hidden too.
    if (searchResults.isNotEmpty()) {
        // Section header
        item {
            // For example, five streams show the localized title followed by (5).
            Text(
                text = "📺 ${stringResource(R.string.streams_section)} (${searchResults.size})",
                style = MaterialTheme.typography.titleMedium,
                color = Color(0xFF2196F3),
                modifier = Modifier.padding(vertical = 8.dp),
                fontWeight = FontWeight.Bold
            )
        }

        // Each key is the stream's own id without a prefix, unlike the "cat_" and "vod_" keys, and
        // it must be unique within the list.
        items(
            items = searchResults,
            key = { it.id }
        ) { stream ->
            streamItem(stream)
        }
    }
}
