/*
 * Wraps the chosen video quality in a SetVideoQuality event and passes it to the view model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.VideoQuality

fun VideoQualityChange(
    videoQuality: com.elvobex.player.data.local.preferences.VideoQuality,
    viewModel: SettingsViewModel
) {
    viewModel.onEvent(SettingsEvent.SetVideoQuality(videoQuality))
}
