package com.elvobex.player.ui.settings

/**
 * Typed errors for Settings feature.
 */
sealed class SettingsError {

    /**
     * Authentication-related errors
     */
    data class Authentication(
        val serverMessage: String? = null
    ) : SettingsError()

    /**
     * Credential validation errors
     */
    data object InvalidCredentials : SettingsError()

    /**
     * Saving operation errors
     */
    data class Saving(
        val details: String? = null
    ) : SettingsError()

    /**
     * Generic error with message
     */
    data class Generic(
        val message: String
    ) : SettingsError()

    /**
     * Deleting operation errors
     */
    data class Deleting(
        val details: String? = null
    ) : SettingsError()

    /**
     * EPG import errors
     */
    data class EpgImport(
        val details: String? = null
    ) : SettingsError()

    /**
     * Clearing database errors
     */
    data class ClearingDatabase(
        val details: String? = null
    ) : SettingsError()
}
