/*
 * Forwards a Long value to the view model as a SetSmbAsDefault event.
 */
package com.elvobex.player.ui.settings

internal class SmbDefaultSelected(private val viewModel: SettingsViewModel) : (Long) -> Unit {
    override fun invoke(it: Long) {
        viewModel.onEvent(SettingsEvent.SetSmbAsDefault(it))
    }
}
