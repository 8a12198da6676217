/*
 * Callback that forwards a new start buffer minute value to the view model as
 * SetRecordingStartBuffer.
 */
package com.elvobex.player.ui.settings

internal class RecordingStartBufferChanged(private val viewModel: SettingsViewModel) : (Int) -> Unit {
    override fun invoke(it: Int) {
        viewModel.onEvent(SettingsEvent.SetRecordingStartBuffer(it))
    }
}
