/*
 * Wraps TvLazyRow and passes the modifier, padding, arrangement and content straight through. The
 * defaults are no padding and start alignment, so callers get the TV row's focus-driven scrolling
 * through one shared entry point.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.TvLazyRow

/**
 * Horizontal lazy row for every device type: the TV row, which also scrolls by touch.
 */
@Composable
fun AdaptiveLazyRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: TvLazyListScope.() -> Unit
) {
    TvLazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = horizontalArrangement,
        content = content
    )
}
