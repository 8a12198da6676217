/*
 * Renders the unfiltered tab, labelled with counts.all, which appears selected when no status
 * filter is active.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.RecordingStatus

class FilterAllTab(
    private val counts: FilterCounts,
    private val currentFilter: RecordingStatus?,
    private val onFilterSelected: (RecordingStatus?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Null means no status filter, so the same value marks this tab selected and is reported
        // back through onFilterSelected.
        FilterTab("All (${counts.all})", currentFilter == null, { onFilterSelected(null) })
    }
}
