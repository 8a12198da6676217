/*
 * Turns a chosen auto-mark mode into a SetAutoMarkWatchedMode event for the settings view model;
 * VodTabItemContent creates one per call.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

@Suppress("FunctionName")
internal class AutoMarkModeChangeLambda(
    private val viewModel: SettingsViewModel,
) : Function1<AutoMarkWatchedMode, Unit> {
    override fun invoke(it: AutoMarkWatchedMode) {
        viewModel.onEvent(SettingsEvent.SetAutoMarkWatchedMode(it))
    }
}
