package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.elvobex.player.R

/**
 * Adds the VOD group search results: a section header followed by one selectable row per group.
 */
internal fun LazyListScope.buildVodGroupsSection(
    vodGroupResults: List<VodGroupSearchResult>,
    selectedVodGroups: Set<String>,
    onToggleVodGroupSelection: (String) -> Unit
) {
    // An empty result list adds nothing, not even the header, so the section disappears instead of
    // showing a zero count.
    if (vodGroupResults.isNotEmpty()) {
        // Section header
        item {
            // The count is the full result size, so five groups show "(5)". The header item has no
            // key, so it is tracked by its position.
            Text(
                text = "🎬 ${stringResource(R.string.vod_groups_section)} (${vodGroupResults.size})",
                style = MaterialTheme.typography.titleMedium,
                color = Color(0xFFFF9800),
                modifier = androidx.compose.ui.Modifier.padding(vertical = 8.dp),
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }

        // VOD Group items
        items(
            items = vodGroupResults,
            key = { "vod_${it.groupId}" }
        ) { vodGroupResult ->
            SearchVodGroupItem(
                vodGroupResult = vodGroupResult,
                isSelected = vodGroupResult.groupId in selectedVodGroups,
                // Remembered so the row is not recomposed just because a new lambda was created
                onToggle = remember(onToggleVodGroupSelection, vodGroupResult) {
                    { onToggleVodGroupSelection(vodGroupResult.groupId) }
                }
            )
        }
    }
}
