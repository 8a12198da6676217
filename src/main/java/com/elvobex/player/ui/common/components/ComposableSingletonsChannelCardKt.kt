/*
 * Holds two composable lambdas that run inside a BoxScope. The first draws a bold white 10 sp
 * label from the live string resource, and the second draws a white 12 sp star glyph. Both use the
 * same 6 by 2 dp padding, so the two badges share their inner spacing. Each is an internal var, so
 * code in the same module can read or reassign it.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.elvobex.player.R

object ComposableSingletonsChannelCardKt {
    // "Live" badge label
    internal var lambda_1: @Composable BoxScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            text = stringResource(
                R.string.live
            ),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Favourite star badge
    internal var lambda_2: @Composable BoxScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            text = "★",
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
