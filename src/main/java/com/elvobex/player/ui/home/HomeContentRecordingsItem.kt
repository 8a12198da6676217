/*
 * Adds the recent recordings row as a keyed lazy-list item. Tapping a recording and tapping view
 * all both open the recordings screen.
 */
package com.elvobex.player.ui.home

import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.domain.model.Recording

/**
 * HomeContent "recordings" row.
 */
internal fun TvLazyListScope.homeContentRecordingsItem(
    uiState: HomeUiState,
    onNavigateToRecordings: () -> Unit,
    getRecordingPlaybackPath: (Recording) -> String?,
    getRecordingThumbnailPath: (Recording) -> String?
) {
    item(key = "recordingsRow") {
        // The path lookups are passed through unchanged, so the row resolves playback and
        // thumbnail paths per recording, and either lookup may return null.
        RecentRecordingsRow(
            recordings = uiState.recentRecordings,
            onRecordingClick = HomeScreenContentRecordingClickHandler(onNavigateToRecordings),
            onViewAllClick = onNavigateToRecordings,
            getPlaybackPath = getRecordingPlaybackPath,
            getThumbnailPath = getRecordingThumbnailPath,
        )
    }
}
