/*
 * Sends the selected failover level to the view model as a SetFailoverLevel event.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.FailoverLevel

private class PlaybackFailoverLevelChange(
    private val viewModel: SettingsViewModel
) : ((FailoverLevel) -> Unit) {
    override fun invoke(it: FailoverLevel) {
        viewModel.onEvent(SettingsEvent.SetFailoverLevel(it))
    }
}
