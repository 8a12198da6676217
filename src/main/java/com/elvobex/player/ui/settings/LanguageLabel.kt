/*
 * Composable content that draws one language name in white Text. LanguageItem uses it as the
 * OptionButton content.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

internal class LanguageLabel(private val name: String) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Returns early and keeps the earlier output when the inputs are unchanged and the
        // composer allows skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        Text(
            text = name,
            color = Color.White,
            `$composer` = composer,
            `$changed` = 384,
            `$changed1` = 0,
            `$default` = 65530,
        )
    }
}
