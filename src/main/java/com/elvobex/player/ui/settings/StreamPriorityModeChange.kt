/*
 * Wraps the chosen stream priority mode in a SetStreamPriorityMode event and passes it to the view
 * model.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.StreamPriorityMode

fun StreamPriorityModeChange(
    streamPriorityMode: com.elvobex.player.data.local.preferences.StreamPriorityMode,
    viewModel: SettingsViewModel
) {
    viewModel.onEvent(SettingsEvent.SetStreamPriorityMode(streamPriorityMode))
}
