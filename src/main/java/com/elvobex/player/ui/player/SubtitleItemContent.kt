/*
 * Draws one subtitle track row for a list index, as a TV item bound to a focus requester or as a
 * touch item, with other device types drawing nothing. The row is selected when its index equals
 * currentIndex, and its click is a remembered SubtitleItemClick for that index.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import com.elvobex.player.R
import com.elvobex.player.ui.common.device.DeviceType

class SubtitleItemContent(
    private val items: List<SubtitleTrackInfo>,
    private val currentIndex: Int,
    private val onSelectTrack: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val deviceType: DeviceType,
    private val itemFocusRequesters: List<FocusRequester>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val item = items[index]
        val isSelected = index == currentIndex
        // The name falls back from label to language to a numbered string, so index 2 with neither
        // set shows track number 3.
        val displayName = item.label
            ?: item.language
            ?: stringResource(id = R.string.player_subtitle_track, index + 1)
            
        val onItemClick = remember(onSelectTrack, index, onDismiss) { SubtitleItemClick(onSelectTrack, index, onDismiss) }
        
        when (deviceType) {
            DeviceType.TV -> {
                // Focus requester 0 belongs to the "disabled" entry
                SubtitleItemTV(
                    displayName, 
                    isSelected,
                    itemFocusRequesters[index + 1],
                    onItemClick
                )
            }
            DeviceType.TABLET, DeviceType.MOBILE -> {
                SubtitleItemTouch(
                    displayName, 
                    isSelected,
                    onItemClick
                )
            }
            else -> {}
        }
    }
}
