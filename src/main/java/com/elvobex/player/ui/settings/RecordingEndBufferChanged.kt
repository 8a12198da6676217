/*
 * Callback that forwards a new end buffer minute value to the view model as SetRecordingEndBuffer.
 */
package com.elvobex.player.ui.settings

internal class RecordingEndBufferChanged(private val viewModel: SettingsViewModel) : (Int) -> Unit {
    override fun invoke(it: Int) {
        viewModel.onEvent(SettingsEvent.SetRecordingEndBuffer(it))
    }
}
