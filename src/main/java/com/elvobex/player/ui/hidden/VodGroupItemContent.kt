/*
 * Renders the VOD group row at a lazy-list index, shown as selected when its group id is in the
 * selected set, with a toggle bound to that group.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class VodGroupItemContent(
    private val items: List<VodGroupSearchResult>,
    private val selectedVodGroups: Set<String>,
    private val onToggleVodGroupSelection: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val vodGroup = items[index]
        // VOD groups are matched by a string group id, while the stream and category rows use Long
        // ids.
        val isSelected = vodGroup.groupId in selectedVodGroups
        // Keep the same click handler across recompositions while callback and item are unchanged
        val onToggle = remember(onToggleVodGroupSelection, vodGroup) {
            VodGroupToggle(onToggleVodGroupSelection, vodGroup)
        }
        SearchVodGroupItem(vodGroup, isSelected, onToggle)
    }
}
