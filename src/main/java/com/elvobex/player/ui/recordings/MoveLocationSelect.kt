/*
 * Selection callback for one storage entry; it writes info.location into the shared
 * selectedLocation that MoveConfirm later reads.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.StorageInfo

class MoveLocationSelect(
    private val isCurrentLocation: Boolean,
    private val info: StorageInfo,
    private val selectedLocation: MutableState<StorageLocation?>,
) : () -> Unit {
    override fun invoke() {
        // Picking the location already in use is ignored, so the previous selection stays.
        if (!isCurrentLocation) selectedLocation.value = info.location
    }
}
