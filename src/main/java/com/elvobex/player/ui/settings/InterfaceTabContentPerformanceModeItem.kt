/*
 * Composable list item that renders the performance mode toggle. Its title and description come
 * from string resources and its checked state from uiState.performanceMode. Each change is sent to
 * the view model as SetPerformanceMode.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R

import androidx.compose.ui.res.stringResource

internal class InterfaceTabContentPerformanceModeItem(private val uiState: SettingsUiState, private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        SettingsToggleRow(stringResource(R.string.settings_performance_mode), stringResource(R.string.settings_performance_mode_desc), this.uiState.performanceMode, InterfaceTabContentPerformanceModeAction(this.viewModel))
    }
}
