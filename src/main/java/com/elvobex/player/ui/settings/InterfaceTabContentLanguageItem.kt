/*
 * Composable list item that shows the language section with the preferred language from UI state
 * and sends any new choice to the view model.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class InterfaceTabContentLanguageItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        LanguageSection(this.uiState.preferredAppLanguage, InterfaceTabContentLanguageAction(this.viewModel))
    }
}
