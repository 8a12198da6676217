/*
 * Callback that forwards a chosen storage location to the view model as a
 * SetRecordingStorageLocation event.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.StorageLocation

internal class RecordingStorageLocationChanged(private val viewModel: SettingsViewModel) : (StorageLocation) -> Unit {
    override fun invoke(it: StorageLocation) {
        viewModel.onEvent(SettingsEvent.SetRecordingStorageLocation(it))
    }
}
