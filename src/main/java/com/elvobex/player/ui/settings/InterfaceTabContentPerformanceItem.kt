package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class InterfaceTabContentPerformanceItem(private val viewModel: SettingsViewModel) : (TvLazyListItemScope, Composer, Int) -> Unit {
    public override fun invoke(itemScope: TvLazyListItemScope, composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Only enabling is wired here; the final 4 sets bit 2, so the third argument, given as
        // null, takes its default.
        SettingsScreenKt.PerformanceSuggestionCard(InterfaceTabContentPerformanceOnAction(this.viewModel), InterfaceTabContentPerformanceInfoNoOp, null, composer, 48, 4)
    }
}
