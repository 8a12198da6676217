package com.elvobex.player.ui.hidden

import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.items

/**
 * Adds one selectable row per VOD group search result to a TV lazy list.
 */
internal fun TvLazyListScope.vodGroupItems(
    vodGroupResults: List<VodGroupSearchResult>,
    selectedVodGroups: Set<String>,
    onToggleVodGroupSelection: (String) -> Unit
) {
    // Keys carry a "vod_" prefix so they cannot clash with "cat_" category keys in the same list.
    // Each groupId must appear once, because duplicate lazy-list keys throw.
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
