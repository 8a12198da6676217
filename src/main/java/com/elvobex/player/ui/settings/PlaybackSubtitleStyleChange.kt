/*
 * Wraps the chosen subtitle style in a SetSubtitleStyle event and hands it to the view model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleStyle

private class PlaybackSubtitleStyleChange(
    private val viewModel: SettingsViewModel
) : ((SubtitleStyle) -> Unit) {
    override fun invoke(it: SubtitleStyle) {
        viewModel.onEvent(SettingsEvent.SetSubtitleStyle(it))
    }
}
