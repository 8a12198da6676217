package com.elvobex.player.util

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * Helper class for managing app language/locale settings.
 *
 * Provides functionality to:
 * - Set the app's locale/language
 * - Persist the user's language preference
 * - Apply the saved language on app startup
 */
object LocaleHelper {

    private const val PREFS_NAME = "locale_prefs"
    private const val KEY_LANGUAGE = "app_language"

    /**
     * List of supported languages with their display names.
     */
    val supportedLanguages: List<Pair<String, String>> = listOf(
        "" to "System default",  // Empty string means follow system
        "en" to "English",
        "es" to "Español"
    )

    /**
     * Applies the given language to the app.
     *
     * @param context The application context (used to save preference)
     * @param language The ISO 639-1 language code (e.g., "en", "es")
     *                 or empty string to follow system language
     */
    fun applyLanguage(context: Context, language: String) {
        // Save the preference
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LANGUAGE, language)
            .apply()

        // Apply the locale
        val locales = if (language.isEmpty()) {
            // An empty list makes AppCompat follow the system locales rather than pinning a
            // language.
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.forLanguageTags(language)
        }

        // The preference is written before the locales are applied. apply() saves asynchronously,
        // so a read in the same process still sees the new value.
        AppCompatDelegate.setApplicationLocales(locales)
    }

    /**
     * Applies the given language without saving it as a preference.
     */
    fun applyLanguage(language: String) {
        // Nothing is saved here, so getSavedLanguage keeps returning the earlier choice.
        val locales = if (language.isEmpty()) {
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.forLanguageTags(language)
        }

        AppCompatDelegate.setApplicationLocales(locales)
    }

    /**
     * Gets the currently selected language code.
     *
     * @return The language code, or empty string if following system
     */
    fun getCurrentLanguage(): String {
        val locales = AppCompatDelegate.getApplicationLocales()
        return if (locales.isEmpty) {
            ""
        } else {
            // Only the language subtag of the first locale is returned, so a list set from "es-MX"
            // reads back as "es".
            locales[0]?.language ?: ""
        }
    }

    /**
     * Gets the saved language preference from SharedPreferences.
     *
     * @param context The application context
     * @return The saved language code, or empty string if not set
     */
    fun getSavedLanguage(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key and a saved "System default" both come back as "".
        return prefs.getString(KEY_LANGUAGE, "") ?: ""
    }

    /**
     * Gets the display name for a language code.
     *
     * @param languageCode The ISO 639-1 language code
     * @return The display name from [supportedLanguages], or the locale's display language if not found
     */
    fun getLanguageDisplayName(languageCode: String): String {
        // Codes outside supportedLanguages fall back to the JVM's name for the language, given in
        // the current default locale.
        return supportedLanguages.find { it.first == languageCode }?.second
            ?: if (languageCode.isEmpty()) "System default" else Locale(languageCode).displayLanguage
    }

    /**
     * Wraps the context with the specified locale for per-Activity locale application.
     * This is useful for Activities that need to apply locale immediately.
     *
     * @param context The base context
     * @param language The ISO 639-1 language code
     * @return A context configured with the specified locale
     */
    fun wrapContext(context: Context, language: String): Context {
        if (language.isEmpty()) {
            return context
        }

        // Locale(String) treats the whole string as a language code, so a tag such as "es-MX" is
        // not split into language and region.
        val locale = Locale(language)
        // This changes the process-wide default, so formatting outside this context also follows
        // the new language.
        Locale.setDefault(locale)

        // The configuration is copied so that the base context's resources keep their own locale.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }
}
