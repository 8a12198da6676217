/*
 * No-argument counterpart of the tap handler: each call inverts the shared delete-file flag.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.runtime.MutableState

class DeleteRecordingToggle(private val deleteFile: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        deleteFile.value = !deleteFile.value
    }
}
