/*
 * Feeds every sync state of one M3U refresh job into a PlaylistM3uSyncCollector, suspending while
 * collection runs.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist
import java.util.UUID

internal suspend fun SettingsViewModel.observeM3uRefreshProgress(workId: UUID, playlist: Playlist) {
    contentSyncManager.observeWorkProgress(workId).collect(PlaylistM3uSyncCollector(this, playlist))
}
