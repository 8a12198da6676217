/*
 * Suspends while listening for taps, selecting the given tab on every tap regardless of its
 * position.
 */
package com.elvobex.player.ui.vod

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectVodTabTap(onTabSelected: (VodTab) -> Unit, tab: VodTab) = detectTapGestures(onTap = { onTabSelected(tab) })
