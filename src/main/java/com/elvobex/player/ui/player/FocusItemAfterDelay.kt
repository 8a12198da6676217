/*
 * Focuses the given requester only for the item whose index equals the current channel index,
 * after a 150 ms pause. Any exception thrown by the focus request is swallowed.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusItemAfterDelay(
    index: Int,
    currentChannelIndex: Int,
    firstItemFocus: FocusRequester
) {
    if (index != currentChannelIndex) return

    delay(150)
    try {
        firstItemFocus.requestFocus()
    } catch (_: Exception) {
    }
}
