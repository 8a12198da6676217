/*
 * Wraps the chosen subtitle size in a SetSubtitleSize event and hands it to the view model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleSize

private class PlaybackSubtitleSizeChange(
    private val viewModel: SettingsViewModel
) : ((SubtitleSize) -> Unit) {
    override fun invoke(it: SubtitleSize) {
        viewModel.onEvent(SettingsEvent.SetSubtitleSize(it))
    }
}
