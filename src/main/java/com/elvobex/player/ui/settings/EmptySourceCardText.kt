package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.tv.material3.TextKt

internal class EmptySourceCardText(private val actionText: String) : (Composer, Int) -> Unit {
    public override fun invoke(composer: Composer, changed: Int) {
        // Inputs unchanged: skip this group
        if (((changed and 11) == 2) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // 65534 sets bits 1 to 15, so every argument but actionText falls back to its default.
            TextKt.Text_fLXpl1I(this.actionText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
        }
    }
}
