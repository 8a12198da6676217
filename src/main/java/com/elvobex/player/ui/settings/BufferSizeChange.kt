/*
 * Wraps a buffer size in milliseconds in an event and sends it to the view model.
 */
package com.elvobex.player.ui.settings

fun BufferSizeChange(
    bufferSizeMs: Int,
    viewModel: SettingsViewModel
) {
    viewModel.onEvent(SettingsEvent.SetBufferSize(bufferSizeMs))
}
