/*
 * Forwards the performance toggle's boolean to the view model as a SetPerformanceMode event.
 */
package com.elvobex.player.ui.settings

internal class InterfaceTabContentPerformanceModeAction(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        this.viewModel.onEvent(SettingsEvent.SetPerformanceMode(enabled))
    }
}
