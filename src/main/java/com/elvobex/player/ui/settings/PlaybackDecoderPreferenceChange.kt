/*
 * Wraps the selected decoder preference in a SetDecoderPreference event and sends it through the
 * view model's onEvent handler.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.DecoderPreference

private class PlaybackDecoderPreferenceChange(
    private val viewModel: SettingsViewModel
) : ((DecoderPreference) -> Unit) {
    override fun invoke(it: DecoderPreference) {
        viewModel.onEvent(SettingsEvent.SetDecoderPreference(it))
    }
}
