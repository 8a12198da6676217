package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

import org.bouncycastle.util.Pack

internal class InterfaceTabContentHideChannelsItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : (TvLazyListItemScope, Composer, Int) -> Unit {
    public override fun invoke(itemScope: TvLazyListItemScope, composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Title and description are read from string resources during composition; the final
            // 16 sets bit 4, so the fifth argument, passed as null, takes its default.
            SettingsScreenKt.SettingsToggleRow(Pack.stringResource(composer, R.string.settings_hide_channels_without_streams), Pack.stringResource(composer, R.string.settings_hide_channels_without_streams_desc), this.uiState.hideChannelsWithoutStreams, InterfaceTabContentHideChannelsAction(this.viewModel), null, composer, 0, 16)
        }
    }
}
