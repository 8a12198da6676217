/*
 * Click handler bound to one StorageInfo that passes its location to onStorageLocationChange when
 * invoked.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.StorageLocation
import com.elvobex.player.service.StorageInfo

internal class StorageLocationClick(
    private val onStorageLocationChange: (StorageLocation) -> Unit,
    private val info: StorageInfo
) : () -> Unit {
    override fun invoke() {
        this.onStorageLocationChange.invoke(this.info.location)
    }
}
