/*
 * Draws the localized name of a single video quality as white text. The quality is fixed at
 * construction, and the string is resolved from resources each time the object is invoked during
 * composition.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.VideoQuality

class VideoQualityLabel(
    private val quality: VideoQuality
) {
    /**
     * Must run inside composition because stringResource and Text are composable.
     */
    @Composable
    operator fun invoke() {
        // The text colour is always white, whatever the theme or focus.
        androidx.tv.material3.Text(
            text = when (quality) {
                            // This expression over an enum must be exhaustive, so a new
                            // VideoQuality constant breaks compilation until it gets a branch and
                            // string here.
                            com.elvobex.player.data.local.preferences.VideoQuality.AUTO -> androidx.compose.ui.res.stringResource(R.string.quality_auto)
                            com.elvobex.player.data.local.preferences.VideoQuality.HIGHEST -> androidx.compose.ui.res.stringResource(R.string.quality_highest)
                            com.elvobex.player.data.local.preferences.VideoQuality.LOWEST -> androidx.compose.ui.res.stringResource(R.string.quality_lowest)
                            com.elvobex.player.data.local.preferences.VideoQuality.BALANCED -> androidx.compose.ui.res.stringResource(R.string.quality_balanced)
                            com.elvobex.player.data.local.preferences.VideoQuality.SPECIFIC -> androidx.compose.ui.res.stringResource(R.string.quality_specific)
                        },
            color = Color.White
        )
    }
}
