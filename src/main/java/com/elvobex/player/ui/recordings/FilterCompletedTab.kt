/*
 * Renders the tab for COMPLETED recordings, labelled with counts.completed and shown as selected
 * only when currentFilter equals COMPLETED.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.RecordingStatus

class FilterCompletedTab(
    private val counts: FilterCounts,
    private val currentFilter: RecordingStatus?,
    private val onFilterSelected: (RecordingStatus?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Counts and currentFilter are fixed at construction, so a fresh instance is needed
        // whenever they change; the lambda always reports COMPLETED.
        FilterTab("\u2705 Completed (${counts.completed})", currentFilter == RecordingStatus.COMPLETED, { onFilterSelected(RecordingStatus.COMPLETED) })
    }
}
