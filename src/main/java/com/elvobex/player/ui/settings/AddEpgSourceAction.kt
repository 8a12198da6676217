/*
 * Click callback that sends the add-EPG-source event to the view model.
 */
package com.elvobex.player.ui.settings

internal class AddEpgSourceAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.AddEpgSourceClicked)
    }
}
