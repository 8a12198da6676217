/*
 * Fills the VOD tab's list item with the auto-mark settings section. It reads the current values
 * from the UI state passed in and routes each change callback through an adapter that turns the
 * new value into a view-model event.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Suppress("FunctionName")
internal class VodTabItemContent(
    private val uiState: SettingsUiState,
    private val viewModel: SettingsViewModel,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // Each call builds new adapter objects, and because they do not override equals they never
        // compare equal across calls.
        VodSettingsSection(
            autoMarkWatchedMode = uiState.autoMarkWatchedMode,
            autoMarkWatchedSecondsBeforeEnd = uiState.autoMarkWatchedSecondsBeforeEnd,
            autoMarkWatchedPercentage = uiState.autoMarkWatchedPercentage,
            onAutoMarkWatchedModeChange = AutoMarkModeChangeLambda(viewModel),
            onAutoMarkWatchedSecondsChange = AutoMarkSecondsChangeLambda(viewModel),
            onAutoMarkWatchedPercentageChange = AutoMarkPercentageChangeLambda(viewModel),
        )
    }
}
