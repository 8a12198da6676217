/*
 * Collects one Xtream import job's progress by workId into the Xtream collector, suspending until
 * the flow ends.
 */
package com.elvobex.player.ui.settings

suspend fun SettingsViewModel.observeSaveXtreamPlaylist(workId: java.util.UUID, name: String) {
    contentSyncManager.observeWorkProgress(workId).collect(SaveXtreamPlaylistCollector(this, name))
}
