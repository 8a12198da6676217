/*
 * Shows the nav_menu string as a small 10 sp gray caption, capped at one line so a longer
 * translation ends in an ellipsis instead of wrapping.
 */
package com.elvobex.player.ui.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elvobex.player.R

internal val AdaptiveNavigationMenuLabel = @Composable {
    Text(
        text = stringResource(R.string.nav_menu),
        color = Color.Gray,
        fontSize = 10.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
