/*
 * Click handler that always reports StorageLocation.NETWORK to onStorageLocationChange, whatever
 * entry it is attached to.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.StorageLocation

internal class NetworkStorageClick(private val onStorageLocationChange: (StorageLocation) -> Unit) : () -> Unit {
    override fun invoke() { onStorageLocationChange.invoke(StorageLocation.NETWORK) }
}
