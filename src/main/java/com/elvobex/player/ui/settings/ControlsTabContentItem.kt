package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.ui.common.input.InputMethod

/**
 * Mask 81 keeps bits 0, 4 and 6; only the value 16, bit 4 alone, permits skipping.
 */
internal class ControlsTabContentItem(private val inputMethod: InputMethod) : (TvLazyListItemScope, Composer, Int) -> Unit {
    public override fun invoke(itemScope: TvLazyListItemScope, composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SettingsScreenKt.CurrentInputMethodCard(this.inputMethod, composer, 0)
        }
    }
}
