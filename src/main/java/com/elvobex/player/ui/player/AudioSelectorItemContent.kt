/*
 * Draws one row of the audio track list for a lazy list, looking up the track by row index. It
 * works out a display name and remembers a click handler. It then draws a TV or touch row
 * depending on the device type. A row counts as selected when its index equals currentIndex.
 */
package com.elvobex.player.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource

import com.elvobex.player.R
import com.elvobex.player.ui.common.device.DeviceType

internal class AudioSelectorItemContent(
    private val items: List<AudioTrackInfo>,
    private val currentIndex: Int,
    private val onSelectTrack: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val deviceType: DeviceType,
    private val itemFocusRequesters: List<FocusRequester>,
) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        index: Int,
    ) {
        val track = items[index]
        val isSelected = index == currentIndex

        // Uses the label first, then the language, then a numbered string resource. The number is
        // one-based, so row 0 shows as track 1.
        val displayName = track.label ?: track.language ?: stringResource(R.string.player_audio_track, index + 1)

        // Keyed on both callbacks and the index, so recompositions reuse the same handler until
        // one of them changes.
        val onClick =
            remember(onSelectTrack, index, onDismiss) {
                AudioSelectorItemClick(
                    onSelectTrack = onSelectTrack,
                    index = index,
                    onDismiss = onDismiss,
                )
            }

        // TABLET takes the same touch path as MOBILE, and only TV rows get a focus requester.
        when (deviceType) {
            DeviceType.TV ->
                AudioTrackItemTV(
                    track = track,
                    displayName = displayName,
                    isSelected = isSelected,
                    focusRequester = itemFocusRequesters[index],
                    onClick = onClick,
                )

            DeviceType.MOBILE, DeviceType.TABLET ->
                AudioTrackItemTouch(
                    track = track,
                    displayName = displayName,
                    isSelected = isSelected,
                    onClick = onClick,
                )
        }
    }
}
