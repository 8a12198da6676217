/*
 * Callback that always sends SetPerformanceMode(true), so it can enable performance mode but never
 * disable it.
 */
package com.elvobex.player.ui.settings

internal class InterfaceTabContentPerformanceOnAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.onEvent(SettingsEvent.SetPerformanceMode(true))
    }
}
