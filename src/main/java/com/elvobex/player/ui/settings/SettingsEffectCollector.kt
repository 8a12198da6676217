/*
 * Collects one-off settings effects and carries them out in the UI: navigating back, showing
 * toasts for messages and errors, and applying a newly chosen language.
 */
package com.elvobex.player.ui.settings

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.elvobex.player.R
import com.elvobex.player.util.LocaleHelper
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsEffectCollector(private val onNavigateBack: () -> Unit, private val context: Context) : FlowCollector<SettingsEffect> {
    override suspend fun emit(value: SettingsEffect) {
        val effect = value
        // Error messages get an "Error: " prefix, while plain toasts show the message unchanged;
        // both use the long duration.
        when (effect) {
            is SettingsEffect.NavigateBack -> onNavigateBack()
            is SettingsEffect.ShowToast -> Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
            is SettingsEffect.ShowError -> Toast.makeText(context, "Error: ${effect.message}", Toast.LENGTH_LONG).show()
            is SettingsEffect.LanguageChanged -> {
                // The language is applied first, then the toast text is read from resources, then
                // the activity is recreated; recreation is skipped when the context is not an
                // Activity.
                LocaleHelper.applyLanguage(context, effect.language)
                Toast.makeText(context, context.getString(R.string.language_changed), Toast.LENGTH_SHORT).show()
                (context as? Activity)?.recreate()
            }
        }
    }
}
