/*
 * Callback that sends StartWifiTransfer to the settings view model each time it is invoked.
 */
package com.elvobex.player.ui.settings

internal class BackupTabContentWifiAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.onEvent(SettingsEvent.StartWifiTransfer)
    }
}
