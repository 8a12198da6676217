/*
 * Callback that sends the AddSmbConfigClicked event to the settings view model when invoked.
 */
package com.elvobex.player.ui.settings

internal class AddSmbConfigRequested(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.AddSmbConfigClicked)
    }
}
