/*
 * Forwards the toggle's new boolean to the view model as a SetHideChannelsWithoutStreams event.
 */
package com.elvobex.player.ui.settings

internal class InterfaceTabContentHideChannelsAction(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(hide: Boolean) {
        this.viewModel.onEvent(SettingsEvent.SetHideChannelsWithoutStreams(hide))
    }
}
