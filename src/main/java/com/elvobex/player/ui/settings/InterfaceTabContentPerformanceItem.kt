/*
 * Composable list item that shows a performance suggestion card. Accepting the card sends
 * SetPerformanceMode(true), so performance mode is switched on whatever its current value.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class InterfaceTabContentPerformanceItem(private val viewModel: SettingsViewModel) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        // Only enabling is wired here; the dismiss button does nothing.
        PerformanceSuggestionCard(InterfaceTabContentPerformanceOnAction(this.viewModel), InterfaceTabContentPerformanceInfoNoOp)
    }
}
