/*
 * Renders the Failed filter tab, labelled with the current failed count and shown as selected when
 * the active filter is FAILED.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elvobex.player.domain.model.RecordingStatus

/**
 * Filter tab that shows only failed recordings.
 */
internal class RecordingFilterTabItem(
    private val counts: FilterCounts,
    private val currentFilter: RecordingStatus?,
    private val onFilterSelected: (RecordingStatus?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A click always passes FAILED, even when this tab is already selected, so this tab itself
        // never resets the filter to null.
        FilterTab(
            text = "❌ Failed (${counts.failed})",
            isSelected = currentFilter == RecordingStatus.FAILED,
            onClick = { onFilterSelected(RecordingStatus.FAILED) },
        )
    }
}
