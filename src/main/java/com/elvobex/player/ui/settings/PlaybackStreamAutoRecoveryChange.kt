/*
 * Forwards the stream auto-recovery toggle to the view model as a SetEnableStreamAutoRecovery
 * event.
 */
package com.elvobex.player.ui.settings

private class PlaybackStreamAutoRecoveryChange(
    private val viewModel: SettingsViewModel
) : ((Boolean) -> Unit) {
    override fun invoke(it: Boolean) {
        viewModel.onEvent(SettingsEvent.SetEnableStreamAutoRecovery(it))
    }
}
