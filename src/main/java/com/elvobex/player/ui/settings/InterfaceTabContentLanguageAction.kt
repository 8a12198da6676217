/*
 * Sends the chosen language string to the view model as a SetPreferredAppLanguage event.
 */
package com.elvobex.player.ui.settings

internal class InterfaceTabContentLanguageAction(private val viewModel: SettingsViewModel) : (String) -> Unit {
    override fun invoke(language: String) {
        this.viewModel.onEvent(SettingsEvent.SetPreferredAppLanguage(language))
    }
}
