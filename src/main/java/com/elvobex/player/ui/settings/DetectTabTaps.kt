package com.elvobex.player.ui.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Selects the tab at [index] when it is tapped. */
internal suspend fun PointerInputScope.detectTabTaps(
    onTabSelected: (Int) -> Unit,
    index: Int,
) {
    // Suspends while the pointer input is active; every tap reports this fixed index.
    detectTapGestures(onTap = { onTabSelected(index) })
}
