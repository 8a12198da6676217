/*
 * Forwards the chosen audio language string to the view model as a SetPreferredAudioLanguage
 * event.
 */
package com.elvobex.player.ui.settings

private class PlaybackAudioLanguageChange(
    private val viewModel: SettingsViewModel
) : ((String) -> Unit) {
    override fun invoke(it: String) {
        viewModel.onEvent(SettingsEvent.SetPreferredAudioLanguage(it))
    }
}
