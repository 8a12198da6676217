/*
 * Composable content that shows the localized label for one auto-mark mode in white Text. The
 * string resource is chosen from the captured mode.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

internal class AutoMarkModeLabel(private val mode: AutoMarkWatchedMode) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // If the caller reports that the inputs are unchanged and the composer allows skipping,
        // the earlier output is kept and nothing below runs.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val text: String
        // The when covers both modes, so text is always assigned before Text reads it. A new enum
        // value would stop this from compiling until it gets a branch.
        when (mode) {
            AutoMarkWatchedMode.PERCENTAGE -> {
                // Each branch reads its string inside its own replace group with its own key.
                // Switching modes swaps the group rather than reusing the other branch's slots.
                composer.startReplaceGroup(583105331)
                text = stringResource(R.string.settings_auto_mark_mode_percentage, composer, 0)
                composer.endReplaceGroup()
            }
            AutoMarkWatchedMode.SECONDS -> {
                composer.startReplaceGroup(583109264)
                text = stringResource(R.string.settings_auto_mark_mode_seconds, composer, 0)
                composer.endReplaceGroup()
            }
        }
        Text(
            text = text,
            color = Color.White,
            `$composer` = composer,
            `$changed` = 384,
            `$changed1` = 0,
            `$default` = 65530,
        )
    }
}
