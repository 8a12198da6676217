/*
 * Tap callback that ignores the tap position.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class DeleteRecordingTapHandler(private val deleteFile: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Each tap inverts the flag, so two taps return it to where it started.
        deleteFile.value = !deleteFile.value
    }
}
