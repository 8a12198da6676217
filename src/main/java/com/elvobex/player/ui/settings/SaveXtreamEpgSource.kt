package com.elvobex.player.ui.settings

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgSource

/**
 * Save Xtream Codes EPG source.
 */
suspend fun SettingsViewModel.saveXtreamEpgSource(
    baseUrl: String,
    username: String,
    password: String,
    sourceName: String,
    autoUpdate: Boolean,
    updateIntervalHours: Int
) {
    val epgUrl = xtreamAuthService.buildEpgUrl(baseUrl, username, password)

    // The name gets a suffix, e.g. "Home" becomes "Home (EPG)". New sources always start enabled.
    val epgSource = EpgSource(
        name = "$sourceName (EPG)",
        url = epgUrl,
        isEnabled = true,
        autoUpdate = autoUpdate,
        updateIntervalHours = updateIntervalHours
    )

    // Only save the source here; the sync itself runs through WorkManager.
    // The EPG URL carries the account credentials, so only the source name is logged.
    android.util.Log.d("SettingsViewModel", "Saving EPG source, will be synced by WorkManager: ${epgSource.name}")
    val result = epgRepository.saveSource(epgSource)
    when (result) {
        is Result.Success -> {
            // The sync is keyed on the ID the repository returns, so it starts only after the save
            // succeeds.
            val sourceId = result.data
            android.util.Log.d("SettingsViewModel", "EPG source created with ID: $sourceId, starting WorkManager sync")
            contentSyncManager.syncEpgSource(sourceId)
        }
        is Result.Error -> {
            // A failed save is only logged. No sync is queued and the caller gets no error back.
            android.util.Log.e("SettingsViewModel", "Failed to save EPG source", result.exception)
        }
        else -> {}
    }
}
