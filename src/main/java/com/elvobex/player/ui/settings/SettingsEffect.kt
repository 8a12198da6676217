package com.elvobex.player.ui.settings

/**
 * One-time side effects for the Settings feature.
 */
sealed class SettingsEffect {

    /**
     * Show an error message
     */
    data class ShowError(val message: String) : SettingsEffect()

    /**
     * Show a toast message
     */
    data class ShowToast(val message: String) : SettingsEffect()

    /**
     * Navigate back
     */
    data object NavigateBack : SettingsEffect()

    /**
     * Language was changed
     */
    data class LanguageChanged(val language: String) : SettingsEffect()
}
