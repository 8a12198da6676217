/*
 * Confirms a move only after a location has been picked.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.StorageLocation

class MoveConfirm(
    private val selectedLocation: MutableState<StorageLocation?>,
    private val onConfirm: (StorageLocation) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // When selectedLocation is null this does nothing; otherwise onConfirm receives the value
        // read at call time.
        selectedLocation.value?.let(onConfirm)
    }
}
