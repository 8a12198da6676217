/*
 * Renders the tab for RECORDING status, labelled with counts.active and shown as selected only
 * when currentFilter equals RECORDING.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.RecordingStatus

class FilterRecordingTab(
    private val counts: FilterCounts,
    private val currentFilter: RecordingStatus?,
    private val onFilterSelected: (RecordingStatus?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The label reads the active count, not a field named after recording; the callback always
        // reports RECORDING, whatever the current filter.
        FilterTab("\uD83D\uDD34 Recording (${counts.active})", currentFilter == RecordingStatus.RECORDING, { onFilterSelected(RecordingStatus.RECORDING) })
    }
}
