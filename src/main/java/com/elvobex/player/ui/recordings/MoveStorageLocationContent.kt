/*
 * Holds one storage entry's display arguments so it can be kept as a value and rendered later.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.runtime.Composable
import com.elvobex.player.service.StorageInfo

class MoveStorageLocationContent(
    private val info: StorageInfo,
    private val isCurrentLocation: Boolean,
    private val isSelected: Boolean,
    private val formatFileSize: (Long) -> String,
    private val isPortrait: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The two Booleans sit side by side, so swapping isCurrentLocation and isSelected would
        // still compile.
        StorageLocationContent(info, isCurrentLocation, isSelected, formatFileSize, isPortrait)
    }
}
