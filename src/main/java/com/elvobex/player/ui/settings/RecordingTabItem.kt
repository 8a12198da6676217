/*
 * Lazy-list item that draws the recording settings section from the settings UI state it was built
 * with. Each user action is wired to a small callback class that turns it into a view model event.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class RecordingTabItem(
    private val uiState: SettingsUiState,
    private val viewModel: SettingsViewModel
) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        // Values shown here come from the uiState passed in at construction, not from the view
        // model, and new callback objects are created on every invocation.
        RecordingSettingsSection(
            currentLocation = uiState.recordingStorageLocation,
            startBufferMinutes = uiState.recordingStartBufferMinutes,
            endBufferMinutes = uiState.recordingEndBufferMinutes,
            availableLocations = uiState.availableStorageLocations,
            smbConfigs = uiState.smbConfigs,
            onLocationChange = RecordingStorageLocationChanged(viewModel),
            onStartBufferChange = RecordingStartBufferChanged(viewModel),
            onEndBufferChange = RecordingEndBufferChanged(viewModel),
            onAddSmbConfig = AddSmbConfigRequested(viewModel),
            onEditSmbConfig = SmbConfigEditRequested(viewModel),
            onDeleteSmbConfig = SmbConfigDeleteRequested(viewModel),
            onSetSmbDefault = SmbDefaultSelected(viewModel)
        )
    }
}
