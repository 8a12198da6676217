/*
 * Reads the shared delete-file flag only when invoked and passes its current value to onConfirm.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.runtime.MutableState

class DeleteRecordingConfirm(
    private val onConfirm: (Boolean) -> Unit,
    private val deleteFile: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(deleteFile.value)
    }
}
