/*
 * Waits for taps in a pointer input scope and reports the given tab as selected on each tap,
 * whatever its position.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.detectHiddenTabTaps(
    onTabSelected: (HiddenContentTab) -> Unit,
    tab: HiddenContentTab
) {
    detectTapGestures(onTap = { onTabSelected(tab) })
}
