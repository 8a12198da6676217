/*
 * Click callback that sends the clear-database event to the view model.
 */
package com.elvobex.player.ui.settings

internal class ClearDatabaseAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SettingsEvent.ClearDatabaseClicked)
    }
}
