/*
 * Suspends while watching the pointer scope for taps, flipping the shared delete-file flag once
 * per tap through DeleteRecordingTapHandler.
 */
package com.elvobex.player.ui.recordings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.deleteRecordingTap(
    deleteFile: MutableState<Boolean>
) = detectTapGestures(
    onTap = DeleteRecordingTapHandler(deleteFile)
)
