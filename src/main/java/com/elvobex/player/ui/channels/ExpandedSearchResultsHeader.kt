/*
 * Draws one full-width header row above search results. The row holds a leading glyph, a fixed 12
 * dp gap, then a white localized line built from the result count and the query.
 */
package com.elvobex.player.ui.channels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.LocalTypography
import androidx.tv.material3.Text
import com.elvobex.player.R

/** Header row showing the result count for the current search query. */
@Composable
fun TvLazyListItemScope.ExpandedSearchResultsHeader(totalResults: Int, searchQuery: String) {
    // The 8 dp bottom padding separates the header from the first result below it.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("\uD83D\uDD0D", style = LocalTypography.current.titleLarge)
        Spacer(Modifier.width(12.dp))
        // `totalResults` and `searchQuery` are passed as the first and second format arguments, in
        // that order, so the string resource must expect an integer and then a string.
        Text(
            stringResource(R.string.search_results_count, totalResults, searchQuery),
            color = Color.White,
            style = LocalTypography.current.titleMedium,
        )
    }
}
