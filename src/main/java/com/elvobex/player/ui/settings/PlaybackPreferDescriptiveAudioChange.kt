/*
 * Forwards the descriptive-audio toggle to the view model as a SetPreferAudioDescriptive event.
 */
package com.elvobex.player.ui.settings

private class PlaybackPreferDescriptiveAudioChange(
    private val viewModel: SettingsViewModel
) : ((Boolean) -> Unit) {
    override fun invoke(it: Boolean) {
        viewModel.onEvent(SettingsEvent.SetPreferAudioDescriptive(it))
    }
}
