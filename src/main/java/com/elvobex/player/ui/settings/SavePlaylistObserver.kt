/*
 * Collects the progress of one M3U import job, found by workId, and suspends until that flow ends.
 */
package com.elvobex.player.ui.settings

suspend fun SettingsViewModel.observeSavePlaylist(workId: java.util.UUID, name: String) {
    contentSyncManager.observeWorkProgress(workId).collect(SavePlaylistCollector(this, name))
}
