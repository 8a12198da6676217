/*
 * Shows a localized white label for one SubtitleSize by mapping each enum value to its own string
 * resource.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.SubtitleSize

internal class SubtitleSizeLabel(private val size: SubtitleSize) {
    @Composable
    operator fun invoke() {
        // The when expression has no else branch, so it must cover every SubtitleSize value, and a
        // new enum value stops compilation here until it gets a label string.
        val label = when (this.size) {
            SubtitleSize.SMALL -> stringResource(R.string.subtitle_size_small)
            SubtitleSize.MEDIUM -> stringResource(R.string.subtitle_size_medium)
            SubtitleSize.LARGE -> stringResource(R.string.subtitle_size_large)
            SubtitleSize.EXTRA_LARGE -> stringResource(R.string.subtitle_size_extra_large)
        }

        Text(
            label,
            color = Color.White
        )
    }
}
