/*
 * Forwards the FFmpeg decoder toggle state to the view model as SetEnableFFmpegDecoder.
 */
package com.elvobex.player.ui.settings

private class PlaybackFfmpegDecoderChange(
    private val viewModel: SettingsViewModel
) : ((Boolean) -> Unit) {
    override fun invoke(it: Boolean) {
        viewModel.onEvent(SettingsEvent.SetEnableFFmpegDecoder(it))
    }
}
