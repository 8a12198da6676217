/*
 * Renders the heading row for stream results as one bold text: an escaped symbol prefix, the
 * localized section title, and the stream count in parentheses.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.MaterialTheme as TvMaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R
import com.elvobex.player.domain.model.Stream

internal class StreamsSectionHeader(
    private val searchResults: List<Stream>
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        val streamsSection = stringResource(R.string.streams_section)
        // The count is the size of the list given at construction, so two streams give "(2)"; the
        // number changes only with a new header instance.
        Text(
            text = "\uD83D\uDCFA $streamsSection (${searchResults.size})",
            style = TvMaterialTheme.typography.titleMedium,
            color = Color(0xFF2196F3),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
