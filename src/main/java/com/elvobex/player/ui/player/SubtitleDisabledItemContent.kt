/*
 * Draws the row that turns subtitles off, as a TV item with a focus requester or as a touch item
 * depending on deviceType, and marks it selected when currentIndex is -1. Its click handler is a
 * SubtitleDisableClick built from the two callbacks and remembered per pair.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import com.elvobex.player.R
import com.elvobex.player.ui.common.device.DeviceType

internal class SubtitleDisabledItemContent(
    private val currentIndex: Int,
    private val onSelectTrack: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val deviceType: DeviceType,
    private val itemFocusRequesters: List<FocusRequester>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val isSelected = currentIndex == -1
        // Remembered by both callbacks so the handler object stays the same across recompositions
        // until one of them changes.
        val onDisableClick = remember(onSelectTrack, onDismiss) { SubtitleDisableClick(onSelectTrack, onDismiss) }
        
        when (deviceType) {
            DeviceType.TV -> {
                SubtitleItemTV(
                    stringResource(id = R.string.subtitles_disabled),
                    isSelected,
                    itemFocusRequesters[0],
                    onDisableClick
                )
            }
            DeviceType.TABLET, DeviceType.MOBILE -> {
                SubtitleItemTouch(
                    stringResource(id = R.string.subtitles_disabled),
                    isSelected,
                    onDisableClick
                )
            }
            else -> {}
        }
    }
}
