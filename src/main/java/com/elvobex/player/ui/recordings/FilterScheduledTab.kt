/*
 * Renders the tab for SCHEDULED recordings, labelled with counts.scheduled and shown as selected
 * only when currentFilter equals SCHEDULED.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.RecordingStatus

class FilterScheduledTab(
    private val counts: FilterCounts,
    private val currentFilter: RecordingStatus?,
    private val onFilterSelected: (RecordingStatus?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Counts and currentFilter are captured at construction, so a stale instance keeps old
        // numbers; the callback always reports SCHEDULED.
        FilterTab("\uD83D\uDCC5 Scheduled (${counts.scheduled})", currentFilter == RecordingStatus.SCHEDULED, { onFilterSelected(RecordingStatus.SCHEDULED) })
    }
}
