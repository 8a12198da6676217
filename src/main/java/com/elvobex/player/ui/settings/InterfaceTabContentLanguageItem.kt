package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class InterfaceTabContentLanguageItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : (TvLazyListItemScope, Composer, Int) -> Unit {
    public override fun invoke(itemScope: TvLazyListItemScope, composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Shows the section for the current preferredAppLanguage; a new choice goes back through
        // the view model and is not applied here.
        SettingsScreenKt.LanguageSection(this.uiState.preferredAppLanguage, InterfaceTabContentLanguageAction(this.viewModel), composer, 0)
    }
}
