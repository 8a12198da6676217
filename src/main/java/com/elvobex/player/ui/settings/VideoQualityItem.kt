/*
 * Renders one row of a list of video qualities as an option button. The row is found by index in
 * items. The button is marked selected when that row equals the current quality. Clicking it
 * reports the row's quality through the callback. The label uses the same string mapping as
 * VideoQualityLabel.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.VideoQuality

class VideoQualityItem(
    private val items: List<VideoQuality>,
    private val videoQuality: VideoQuality,
    private val onVideoQualityChange: (VideoQuality) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list access throws
        // IndexOutOfBoundsException.
        val quality = items[index]
        // The click lambda captures this row's quality, so row 2 of [AUTO, HIGHEST, LOWEST] always
        // reports LOWEST. If items held a duplicate of the current quality, each copy would show
        // as selected.
        OptionButton(
            onClick = { onVideoQualityChange(quality) },
            isSelected = quality == videoQuality
        ) {
            androidx.tv.material3.Text(
                text = when (quality) {
                                // The when is exhaustive over VideoQuality, so a new constant
                                // needs a branch and string resource here and in
                                // VideoQualityLabel.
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
}
