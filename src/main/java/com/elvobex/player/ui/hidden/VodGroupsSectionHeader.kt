/*
 * Renders the heading row for group search results as one bold text: an escaped symbol prefix, the
 * localized section title, and the result count in parentheses.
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

internal class VodGroupsSectionHeader(
    private val vodGroupResults: List<VodGroupSearchResult>
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        val vodGroupsSection = stringResource(R.string.vod_groups_section)
        // With no results the label still renders, ending in "(0)", since the count is the size of
        // the constructor's list.
        Text(
            text = "\uD83C\uDFAC $vodGroupsSection (${vodGroupResults.size})",
            style = TvMaterialTheme.typography.titleMedium,
            color = Color(0xFFFF9800),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}
