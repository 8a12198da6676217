/*
 * Composable list item that renders a toggle row for hiding channels without streams. The checked
 * value is read from uiState, not from the click. Each toggle sends the new value through
 * InterfaceTabContentHideChannelsAction to the view model.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

import androidx.compose.ui.res.stringResource

internal class InterfaceTabContentHideChannelsItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        // Title and description are read from string resources during composition.
        SettingsToggleRow(stringResource(R.string.settings_hide_channels_without_streams), stringResource(R.string.settings_hide_channels_without_streams_desc), this.uiState.hideChannelsWithoutStreams, InterfaceTabContentHideChannelsAction(this.viewModel))
    }
}
