package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

import org.bouncycastle.util.Pack

internal class InterfaceTabContentPerformanceModeItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : (TvLazyListItemScope, Composer, Int) -> Unit {
    public override fun invoke(itemScope: TvLazyListItemScope, composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The switch shows uiState.performanceMode, and changes go through the view model, so
            // it only moves once a new uiState arrives.
            SettingsScreenKt.SettingsToggleRow(Pack.stringResource(composer, R.string.settings_performance_mode), Pack.stringResource(composer, R.string.settings_performance_mode_desc), this.uiState.performanceMode, InterfaceTabContentPerformanceModeAction(this.viewModel), null, composer, 0, 16)
        }
    }
}
