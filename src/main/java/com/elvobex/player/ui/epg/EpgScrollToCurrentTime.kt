package com.elvobex.player.ui.epg

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

internal suspend fun scrollToCurrentTime(
    currentTimeOffsetPx: Float,
    density: Density,
    horizontalScrollState: ScrollState,
) {
    // Keep one hour of past programs visible to the left of the current time
    val targetScroll = (currentTimeOffsetPx - with(density) { HOUR_WIDTH.toPx() }).coerceAtLeast(0f)
    // animateScrollBy takes a delta, not a position. For example, a target of 900px with value 300
    // scrolls by 600.
    horizontalScrollState.animateScrollBy(
        (targetScroll.roundToInt() - horizontalScrollState.value).toFloat(),
        SpringSpec(),
    )
}
